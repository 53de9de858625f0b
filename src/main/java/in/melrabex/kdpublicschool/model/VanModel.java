package in.melrabex.kdpublicschool.model;

/**
 * One van of URL_VanList: its id and name.
 */
public class VanModel {
    private String id;
    private String van;

    public VanModel(String id, String van) {
        this.id = id;
        this.van = van;
    }

    public String getId() {
        return id;
    }
}
