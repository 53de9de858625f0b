package in.melrabex.kdpublicschool.utils;

/**
 * Makes text safe to place in a URL query: null becomes "".
 */
public class RemoveNull {

    /**
     * null -> "", trimmed, spaces -> "%20".
     */
    public static String RemoveSpaceFromString(String value) {
        if (value == null)
            return "";
        return value.trim().replace(" ", "%20");
    }

    /**
     * null -> "", spaces -> "-".
     */
    public static String ReplaceSpaceToDash(String value) {
        if (value == null)
            return "";
        return value.replace(" ", "-");
    }
}
