package in.melrabex.kdpublicschool.activities;

import in.melrabex.kdpublicschool.config.Config;

/**
 * The teacher posts a video link to a class, section and subject: GiveTestLinkActivity's form, posting to
 * URL_SAVEVIDEOLINK. Students read it back in utils/VideoActivity (URL_VIDEOLINK).
 */
public class GiveVideoLinkActivity extends GiveTestLinkActivity {
    public GiveVideoLinkActivity() {
        Kind = "Video";
        SaveUrl = Config.URL_SAVEVIDEOLINK;
    }
}
