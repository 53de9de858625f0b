package in.melrabex.kdpublicschool.activities;

import android.content.Context;
import android.net.Uri;

/**
 * File path of a picked document's Uri, for the screens that upload it (same rules as
 * FileHelper.getRealPathFromURI).
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        return FileHelper.getRealPathFromURI(context, uri);
    }
}
