/*
 * Keeps one app-wide map of BadgeView objects by key. getBadgeView returns null until setBadgeView
 * stores a map, or when the key is absent.
 */
package in.melrabex.kdpublicschool.utils;

import in.melrabex.kdpublicschool.model.BadgeView;

import java.util.HashMap;

public class Badge {
    public static HashMap<String, BadgeView> mBadge;

    public static BadgeView getBadgeView(String Key) {
        if(mBadge != null)
            return mBadge.get(Key);

        return null;
    }

    public static void setBadgeView(HashMap<String, BadgeView> hashMap) {
        mBadge = hashMap;
    }
  }
