/*
 * Draws the scanning guide over a camera preview. onDraw measures the canvas into static width and
 * height, then picks landscape or portrait from the orientation read at construction and the
 * canvas shape, and passes both to drawLine. drawLine picks a frame rectangle from idcardType and
 * shades around it when nCropType is 0. It then strokes the frame, or, when nCropType is 1,
 * outlines the four corner points last given to setFourLines. width, height, FRAMECOLOR,
 * isSameScreen and portraitWidth are static, so every instance shares them.
 */
package com.kernal.passportreader.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.kernal.passportreader.sdk.utils.BarUtils;
import com.kernal.passportreader.sdk.utils.CardScreenUtil;

import kernal.idcard.android.Frame;

/**
 * Draws the viewfinder frame and, when no crop is used, shades the area
 * outside it.
 */
public final class ViewfinderView extends View {

  /**
   * Alpha levels for type 3000, stepped one per draw; the modulo keeps the index within the eight
   * entries.
   */
  private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
  /**
   * Delay in milliseconds before the redraw that setFourLines requests.
   */
  private static final long ANIMATION_DELAY = 50L;
  /**
   * Canvas size shared by all instances; zero means not yet measured, and onDraw then fills it
   * from the canvas.
   */
  public static int width;
  public static int height;
  private static final int SPEEN_DISTANCE = 10;
  private int slideTop, slideBottom,slideTop1;
  private Paint paint;
  private int scannerAlpha;
  /**
   * Orientation value read in the first constructor; onDraw handles 0 to 3 and draws nothing for
   * any other value.
   */
  private static int directtion = 0;
  /**
   * Used in portrait crop mode to mirror corner coordinates; this class never assigns it.
   */
  public static int portraitWidth;
  /**
   * Zero selects the default orange-red frame; any other value is used as the frame colour.
   */
  public static int FRAMECOLOR = 0;
  /**
   * Chooses between portrait layouts; when true, frames for the type-2 family of codes sit below
   * the action bar.
   */
  public static boolean isSameScreen = true;
  /**
   * All four are set from the constructor's checkFrame; a value of 1 enables the side bars drawn
   * in crop mode 0.
   */
  private int checkLeftFrame = 0,checkTopFrame = 0,checkRightFrame = 0,checkBottomFrame = 0;
  /**
   * Card type code; 3000, the listed family of codes including 2, the pair 5 and 6, and all other
   * codes each get their own frame proportions.
   */
  private int idcardType = 2;
  /**
   * 0 shades outside a rounded frame; 1 draws the quadrilateral from fourLines instead.
   */
  private int nCropType = 0;
  private static final int FRAME_LINE_WIDTH = 6;
  private static final int MIDDLE_LINE_WIDTH = 6;
  /**
   * Sentinel values: when every corner in fourLines equals these, a dashed placeholder is drawn
   * instead of a card outline.
   */
  public int barWidth;
  public int barHeight;
  private boolean isFirst= false;
  /**
   * Corner points for crop mode 1; setFourLines replaces them.
   */
  private Frame fourLines = new Frame();
  /**
   * Rectangle computed by the latest drawLine; null until the first draw.
   */
  private Rect frame;

  /**
   * Resets the shared colour and size, so a new view re-measures and starts with the default frame
   * colour. checkFrame enables all four side bars at once.
   */
  public ViewfinderView(Context context, int nCropType,int checkFrame) {
    super(context);

    paint = new Paint();
    FRAMECOLOR = 0;
    scannerAlpha = 0;
    this.nCropType = nCropType;
    directtion = CardScreenUtil.getScreenOrientation(context);
    checkLeftFrame= checkFrame;
    checkBottomFrame= checkFrame;
    checkRightFrame= checkFrame;
    checkTopFrame= checkFrame;
    width = 0;  //reset width and height, measured again in onDraw
    height = 0;
  }

  /**
   * Used for layout inflation; it leaves nCropType 0, idcardType 2 and the side bars off, and does
   * not reset the shared statics.
   */
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint();
  }

  /**
   * Stores the new corners and asks for a redraw of the whole view after ANIMATION_DELAY.
   * postInvalidateDelayed posts to the UI thread, so callers on other threads can use it.
   */
  public void setFourLines(Frame fourLines,String str) {
    this.fourLines = fourLines;
    this.postInvalidateDelayed(ANIMATION_DELAY, 0, 0, width, height);
  }
  
  /**
   * set idcardstype, which decides the shape of the frame
   */
  public void setIdcardType(int idcardType){
    this.idcardType = idcardType;
  }
  
  /**
   * Callers get null before the first onDraw and a new Rect after each draw.
   */
  public Rect getFrame() {
    return frame;
  }

  @Override
  public void onDraw(Canvas canvas) {

    // Measures only once. The constructor zeroes both values so a fresh view picks up its own
    // canvas size.
    if (width == 0|| height == 0) {
      width = canvas.getWidth();
      height = canvas.getHeight();
    }
    // Every case treats a canvas wider than tall as landscape; orientations 0 and 2 also narrow
    // 4:3 landscape canvases.
    switch (directtion) {
      case 0:
      case 2:
        if(width > height){
          // 4:3 landscape screens draw on three quarters of the width
          if(!Build.MODEL.equals("GT-P7500")&&!Build.MODEL.equals("SM-T520")){
            // Exact float comparison: 1440 by 1080 gives 1.3333334f and width becomes 1080, while
            // 1920 by 1080 is left unchanged. The result overwrites the shared width, so later
            // draws start from the narrowed value.
            if ((float)width/height == 1.3333334f) {
              width = width*3/4;
            }
          }
            drawLine(canvas,width,height,false);
        }
        else   drawLine(canvas,width,height,true);
        break;
      case 1:
      case 3:
        if(width > height){
          drawLine(canvas,width,height,false);
        }
        else   drawLine(canvas,width,height,true);
        break;
      default:
        break;
    }

  }

  /**
   * The parameters shadow the static fields; orientation true means portrait. Edges are cast to
   * int before halving. For a 1600 by 900 landscape canvas and type 2, the frame is left 320, top
   * (int)243.93/2 = 121, right 1360, bottom 1556/2 = 778.
   */
  public void drawLine(Canvas canvas,int width,int height,boolean orientation){
    if(idcardType ==3000){
      if(orientation == false){
        frame = new Rect((int) (width*0.2), height / 3, (int) (width * 0.85), height * 2/3);
      } else{
        if(isSameScreen)
          frame = new Rect((int) (width*0.05), (int) (height * 0.4), (int) (width * 0.95), (int) (height * 0.6));
        else
          frame = new Rect((int) (width*0.05), (int) (height * 0.4), (int) (width * 0.95), (int) (height * 0.6));
      }
    }else if(idcardType ==2||idcardType ==4||idcardType ==1013||idcardType ==22||idcardType ==1030
      ||idcardType ==1031||idcardType ==1032||idcardType ==1005||idcardType ==1001||idcardType ==2001
      ||idcardType ==2004||idcardType ==2002||idcardType ==2003||idcardType ==14||idcardType ==15
      ||idcardType ==25||idcardType ==26) {
      Log.e("'>>>isSameScreen", "" + isSameScreen + orientation);
      if(orientation == false){
        frame = new Rect((int) (width*0.2), (int)(height-(width*0.41004673))/2, (int) (width * 0.85), (int)(height+(width*0.41004673))/2);
      } else{
        if(isSameScreen)  {
          // Places the frame below the action bar plus 30 px plus 130 dp, with a height of 0.59375
          // of the width: 641 px when the width is 1080.
          frame = new Rect((int) (width*0.025), BarUtils.getActionBarHeight()+30+CardScreenUtil.dp2px(getContext(),130), (int) (width * 0.975),BarUtils.getActionBarHeight()+CardScreenUtil.dp2px(getContext(),130)+30+(int) (width *0.59375) );
        }
        else{
          // Centred horizontally, with a width derived from the height, spanning 20% to 85% of the
          // height.
          frame = new Rect((int) (width-(height*0.41004673))/2, (int) (height * 0.2), (int) (width+(height*0.41004673))/2, (int) (height * 0.85));
        }
      }
    }else if(idcardType ==5||idcardType ==6){
      if(orientation == false){
        frame = new Rect((int) (width*0.24), (int)(height-(width*0.41004673))/2, (int) (width * 0.81), (int)(height+(width*0.41004673))/2);
      } else{
        if(isSameScreen){
          frame = new Rect((int) (width*0.025), (int) (height-(width*0.64))/2, (int) (width * 0.975), (int)(height+(width*0.64))/2);
        }else{
          frame = new Rect((int) (width-(height*0.41004673))/2, (int) (height * 0.24), (int) (width+(height*0.41004673))/2, (int) (height * 0.81));
        }
      }
    }
    else{
      if(orientation == false){
        frame = new Rect((int) (width*0.2), (int)(height-(width*0.45))/2, (int) (width * 0.85), (int)(height+(width*0.45))/2);
      } else{
        if(isSameScreen)  {
          frame = new Rect((int) (width*0.025), (int) (height-(width*0.659))/2, (int) (width * 0.975), (int)(height+(width*0.659))/2);
        }
        else{
          frame = new Rect((int) (width-(height*0.45))/2, (int) (height * 0.2), (int) (width+(height*0.45))/2, (int) (height * 0.85));
        }
      }
    }
    if (frame == null) {
      return;
    }
    
    if (!isFirst) {
      isFirst = true;
      slideTop=height / 3;
      slideBottom=height * 2/3;
      slideTop1=width / 2;
    }

    if(nCropType == 0){
      // 绘制阴影区域
      paint.setColor(Color.argb(48, 0, 0, 0));
      // The four bands cover everything outside the frame. The +1 offsets let the side strips and
      // the bottom band meet without overlapping, so no pixel gets the translucent shade twice.
      canvas.drawRect(0, 0, width, frame.top, paint);
      canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
      canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
      canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    paint.setColor(Color.rgb(255, 255, 0));
    // FRAMECOLOR 0 means no custom colour, which gives orange-red rgb(255,72,0).
    if (!(FRAMECOLOR == 0)) {
      paint.setColor(FRAMECOLOR);
    } else {
      paint.setColor(Color.rgb(255, 72, 0));
    }
    // Type 3000 draws four bars instead of a rounded outline. The side bars run MIDDLE_LINE_WIDTH
    // past frame.bottom, so they reach the lower edge of the bottom bar.
    if(idcardType == 3000){
      canvas.drawRect(frame.left+MIDDLE_LINE_WIDTH-2, frame.top, frame.right-MIDDLE_LINE_WIDTH+ 2, frame.top + MIDDLE_LINE_WIDTH, paint);
      canvas.drawRect(frame.left+MIDDLE_LINE_WIDTH-2, frame.top, frame.left+MIDDLE_LINE_WIDTH+ 2, frame.bottom + MIDDLE_LINE_WIDTH, paint);
      canvas.drawRect(frame.right-MIDDLE_LINE_WIDTH-2, frame.top, frame.right-MIDDLE_LINE_WIDTH+ 2, frame.bottom + MIDDLE_LINE_WIDTH, paint);
      canvas.drawRect(frame.left+MIDDLE_LINE_WIDTH-2, frame.bottom, frame.right-MIDDLE_LINE_WIDTH+ 2, frame.bottom + MIDDLE_LINE_WIDTH, paint);
      // step the frame alpha for the next draw
      paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
      scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
    } else {
      if(nCropType == 0){
        paint.setStrokeWidth(FRAME_LINE_WIDTH);
        paint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF(frame.left, frame.top, frame.right, frame.bottom);
        // Corner radius is 20 px on both axes; the stroke is centred on the frame edge, half
        // inside and half outside.
        canvas.drawRoundRect(rectF, 20, 20, paint);
      }else if(nCropType == 1){
        // Landscape uses the fourLines coordinates as given; the portrait branch below swaps them.
        if (!orientation) {
          //validate
          if (fourLines.ltStartX == barWidth && fourLines.ltStartY == barHeight &&
            fourLines.rtStartX == barWidth && fourLines.rtStartY == barHeight &&
            fourLines.lbStartX == barWidth && fourLines.lbStartY == barHeight &&
            fourLines.rbStartX == barWidth && fourLines.rbStartY == barHeight
          ) {
            if (fourLines.ltStartX == barWidth && fourLines.ltStartY == barHeight &&
              fourLines.rtStartX == barWidth && fourLines.rtStartY == barHeight &&
              fourLines.lbStartX == barWidth && fourLines.lbStartY == barHeight &&
              fourLines.rbStartX == barWidth && fourLines.rbStartY == barHeight) {
              // Every corner equals the sentinel, so a dashed white placeholder is drawn where the
              // landscape frame for the type-2 family would be.
              paint.setColor(Color.rgb(255, 255, 255));
              paint.setStrokeWidth(5);
              paint.setAntiAlias(true);                     //设置画笔为抗锯齿
              paint.setStyle(Paint.Style.STROKE);
              // Dash pattern of 10 px on and 10 px off, starting at phase 1.
              DashPathEffect effects = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
              paint.setPathEffect(effects);                     //可以在画笔上加上点线的效果了
              Path path = new Path();
              path.moveTo((int) (width * 0.2), (int) (height - (width * 0.41004673)) / 2);
              path.lineTo((int) (width * 0.85), (int) (height - (width * 0.41004673)) / 2);
              path.lineTo((int) (width * 0.85), (int) (height + (width * 0.41004673)) / 2);
              path.lineTo((int) (width * 0.2), (int) (height + (width * 0.41004673)) / 2);
              path.close();
              canvas.drawPath(path, paint);
              // Clears the dash effect, stroke and colour so later draws do not inherit them.
              paint.reset();
            }
          } else {
            // Solid outline through the four corners, in the colour chosen above.
            paint.setStrokeWidth(FRAME_LINE_WIDTH);
            paint.setAntiAlias(true);                     //设置画笔为抗锯齿
            canvas.drawLine(fourLines.ltStartX, fourLines.ltStartY,  fourLines.lbStartX,   fourLines.lbStartY, paint);
            canvas.drawLine(fourLines.ltStartX, fourLines.ltStartY,  fourLines.rtStartX,   fourLines.rtStartY, paint);
            canvas.drawLine(fourLines.rtStartX, fourLines.rtStartY,  fourLines.rbStartX,   fourLines.rbStartY, paint);
            canvas.drawLine(fourLines.lbStartX, fourLines.lbStartY,  fourLines.rbStartX,   fourLines.rbStartY, paint);

            // Translucent white polygons join the corners to the view's corners, tinting the area
            // around the card.
            paint.setColor(Color.argb(80, 255, 255, 255));
            Path path1 = new Path();
            path1.moveTo(fourLines.lbStartX, fourLines.lbStartY);
            path1.lineTo(fourLines.ltStartX, fourLines.ltStartY);
            path1.lineTo(width, 0);
            path1.lineTo(0, 0);
            path1.close();//使这些点构成封闭的多边形
            canvas.drawPath(path1, paint);

            Path path2 = new Path();
            path2.moveTo(0, 0);
            path2.lineTo(fourLines.lbStartX, fourLines.lbStartY);
            path2.lineTo(fourLines.rbStartX, fourLines.rbStartY);
            path2.lineTo(0, height);
            path2.close();//使这些点构成封闭的多边形
            canvas.drawPath(path2, paint);

            Path path3 = new Path();
            path3.moveTo(fourLines.ltStartX, fourLines.ltStartY);
            path3.lineTo(width, 0);
            path3.lineTo(width, height);
            path3.lineTo(fourLines.rtStartX, fourLines.rtStartY);
            path3.close();//使这些点构成封闭的多边形
            canvas.drawPath(path3, paint);

            Path path = new Path();
            path.moveTo(fourLines.rbStartX, fourLines.rbStartY);
            path.lineTo(fourLines.rtStartX, fourLines.rtStartY);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.close();//使这些点构成封闭的多边形
            canvas.drawPath(path, paint);
          }
        } else {
          // Portrait compares X with barHeight and Y with barWidth, the reverse of landscape.
          if (fourLines.ltStartX == barHeight && fourLines.ltStartY == barWidth &&
            fourLines.rtStartX == barHeight && fourLines.rtStartY == barWidth &&
            fourLines.lbStartX == barHeight && fourLines.lbStartY == barWidth &&
            fourLines.rbStartX == barHeight && fourLines.rbStartY == barWidth) {
            if (fourLines.ltStartX == barHeight && fourLines.ltStartY == barWidth &&
              fourLines.rtStartX == barHeight && fourLines.rtStartY == barWidth &&
              fourLines.lbStartX == barHeight && fourLines.lbStartY == barWidth &&
              fourLines.rbStartX == barHeight && fourLines.rbStartY == barWidth) {
              // Green dashed placeholder, 80% of the width wide and 1.28 times the width tall,
              // centred vertically. With width 1080 and height 1920 it spans x 108 to 972 and y
              // 268 to 1651.
              paint.setColor(Color.rgb(0, 255, 0));
              paint.setStrokeWidth(5);
              paint.setAntiAlias(true); 			//设置画笔为抗锯齿
              paint.setStyle(Paint.Style.STROKE);
              DashPathEffect effects = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
              paint.setPathEffect(effects); 		//可以在画笔上加上点线的效果了
              Path path = new Path();
              path.moveTo((int) (width * 0.1), (int) (height - (width * 1.28)) / 2);
              path.lineTo((int) (width * 0.9), (int) (height - (width * 1.28)) / 2);
              path.lineTo((int) (width * 0.9), (int) (height + (width * 1.28)) / 2);
              path.lineTo((int) (width * 0.1), (int) (height + (width * 1.28)) / 2);
              path.close();//使这些点构成封闭的多边形
              canvas.drawPath(path, paint);
              paint.reset();
            }
          } else {
            // Each corner (x, y) is drawn at (portraitWidth - y, x), a quarter turn of the
            // coordinates. With portraitWidth 1080, a corner at (100, 50) lands at (1030, 100).
            paint.setStrokeWidth(FRAME_LINE_WIDTH );
            paint.setAntiAlias(true); 			//设置画笔为抗锯齿
            canvas.drawLine(portraitWidth-fourLines.ltStartY, fourLines.ltStartX, portraitWidth-fourLines.lbStartY, fourLines.lbStartX, paint);
            canvas.drawLine(portraitWidth-fourLines.ltStartY, fourLines.ltStartX, portraitWidth-fourLines.rtStartY, fourLines.rtStartX, paint);
            canvas.drawLine(portraitWidth-fourLines.rtStartY, fourLines.rtStartX, portraitWidth-fourLines.rbStartY, fourLines.rbStartX, paint);
            canvas.drawLine(portraitWidth-fourLines.lbStartY, fourLines.lbStartX, portraitWidth-fourLines.rbStartY, fourLines.rbStartX, paint);
            // Same translucent tint as landscape, using the turned corner positions.
            paint.setColor(Color.argb(80, 255, 255, 255));
            Path path1 = new Path();
            path1.moveTo(portraitWidth-fourLines.lbStartY, fourLines.lbStartX);
            path1.lineTo(portraitWidth-fourLines.ltStartY, fourLines.ltStartX);
            path1.lineTo(width, 0);
            path1.lineTo(0, 0);
            path1.close();//使这些点构成封闭的多边形
            canvas.drawPath(path1, paint);
            Path path3 = new Path();
            path3.moveTo(0, 0);
            path3.lineTo(portraitWidth-fourLines.lbStartY, fourLines.lbStartX);
            path3.lineTo(portraitWidth-fourLines.rbStartY, fourLines.rbStartX);
            path3.lineTo(0, height);
            path3.close();//使这些点构成封闭的多边形
            canvas.drawPath(path3, paint);
            Path path2 = new Path();
            path2.moveTo(portraitWidth-fourLines.ltStartY, fourLines.ltStartX);
            path2.lineTo(width, 0);
            path2.lineTo(width, height);
            path2.lineTo(portraitWidth-fourLines.rtStartY, fourLines.rtStartX);
            path2.close();//使这些点构成封闭的多边形
            canvas.drawPath(path2, paint);
            Path path = new Path();
            path.moveTo(portraitWidth-fourLines.rbStartY, fourLines.rbStartX);
            path.lineTo(portraitWidth-fourLines.rtStartY, fourLines.rtStartX);
            path.lineTo(width, height);
            path.lineTo(0, height);
            path.close();//使这些点构成封闭的多边形
            canvas.drawPath(path, paint);
          }
        }
      }

      // Bars drawn over the rounded outline on the sides whose check flag is 1. Side bars are 4 px
      // wide, set in from the frame edge by MIDDLE_LINE_WIDTH - 2; the top bar is
      // MIDDLE_LINE_WIDTH tall.
      if(nCropType == 0){
        // 四边的4条长线
        if (checkLeftFrame == 1) {
          // left
          canvas.drawRect(frame.left+MIDDLE_LINE_WIDTH-2, frame.top, frame.left+MIDDLE_LINE_WIDTH+ 2, frame.bottom, paint);
        }
        if (checkTopFrame == 1) {
          // top
          canvas.drawRect(frame.left+MIDDLE_LINE_WIDTH-2, frame.top, frame.right-MIDDLE_LINE_WIDTH+ 2, frame.top + MIDDLE_LINE_WIDTH, paint);
        }
        if (checkRightFrame == 1) {
          // right
          canvas.drawRect(frame.right-MIDDLE_LINE_WIDTH-2, frame.top, frame.right-MIDDLE_LINE_WIDTH+ 2, frame.bottom, paint);
        }
        if (checkRightFrame == 1) {
          // bottom
          canvas.drawRect(frame.left+MIDDLE_LINE_WIDTH-2, frame.bottom-MIDDLE_LINE_WIDTH, frame.right-MIDDLE_LINE_WIDTH-2, frame.bottom, paint);
        }
      }

    }
  }
  
 
}
