/*
 * Holds a student's name together with either an in-memory Bitmap, or an image source string plus
 * date of birth and admission number. Which fields are set depends on the constructor used.
 */
package in.melrabex.kdpublicschool.model;

import android.graphics.Bitmap;

public class StudentDetail {
    private Bitmap image;
    private String Name;
    private String imageSrc;
    private String DOB;
    private String ADM;
    public String getImageSrc() {
        return this.imageSrc;
    }
    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }
    /**
     * Leaves imageSrc, DOB and ADM null.
     */
    public StudentDetail(Bitmap image, String Name) {
        this.image = image;
        this.Name = Name;
    }
    /**
     * Leaves image null until setImage is called. Name, DOB and ADM have no setters, so they stay
     * as constructed.
     */
    public StudentDetail(String imageSrc, String Name,String DOB,String ADM) {
        this.imageSrc = imageSrc;
        this.Name = Name;
        this.DOB = DOB;
        this.ADM = ADM;
    }
    public Bitmap getImage() {
        return image;
    }
    public void setImage(Bitmap image) {
        this.image = image;
    }
    public String getDob() {
        return DOB;
    }
    public String getAdm() {
        return ADM;
    }
    public String getName() {
        return this.Name;
    }
    /**
     * Returns the same imageSrc value as getImageSrc.
     */
    public String getPhoto() {
        return this.imageSrc;
    }
}
