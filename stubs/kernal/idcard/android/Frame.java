// Stand-in for the card recogniser SDK's Frame (the vendor's SDK is not served): the four corners
// of a detected card.
package kernal.idcard.android;

public class Frame {
    public int ltStartX;
    public int ltStartY;
    public int rtStartX;
    public int rtStartY;
    public int lbStartX;
    public int lbStartY;
    public int rbStartX;
    public int rbStartY;
}
