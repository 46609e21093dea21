/*
 * Holds the seven text values of one passenger row in public fields, each read back through a
 * getter named by its column position.
 */
package model;

/**
 * One passenger row of a PNR result. The fields follow the constructor order: name, booking
 * status, class, berth, quota, current status and coach. There is no seventh column.
 */
public class PnrItem {

    /**
     * Set only by the constructor here and null when the caller passes null; being public, any
     * field can be reassigned later and the getters then return the new value.
     */
    public String text1;
    public String text2;
    public String text3;
    public String text4;
    public String text5;
    public String text6;
    public String text8;

    public PnrItem(String text1, String text2, String text3, String text4, String text5, String text6, String text8) {
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text8 = text8;
    }

    public String getFirstColumn() {
        return text1;
    }

    public String getSecondColumn() {
        return text2;
    }

    public String getThirdColumn() {
        return text3;
    }

    public String getFourthColumn() {
        return text4;
    }

    public String getFifthColumn() {
        return text5;
    }

    public String getSixthColumn() {
        return text6;
    }

    /**
     * Returns text8, which holds the seventh constructor argument.
     */
    public String getEighthColumn() {
        return text8;
    }
}
