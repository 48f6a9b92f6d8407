/*
 * Renders a rows-by-columns grid of colored cells into an off-screen bitmap sized to fit a
 * landscape area, and can export it with grid lines as Base64. init takes the grid dimensions and
 * a flat array of cell colors. It fits the grid's aspect ratio into the given box, positions and
 * sizes the view, then paints each nonempty cell into myBitmap, which onDraw copies to the screen.
 * Measuring and layout report viewWidth and viewHeight rather than honouring the parent. init must
 * run before the first draw, since onDraw reads the bitmap it creates.
 */
package com.sytetia.led.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sytetia.led.R;
import com.sytetia.led.entity.Device;
import com.sytetia.led.entity.SingleWork;
import com.sytetia.led.util.ImageUtil;
import com.sytetia.led.util.Utils;

public class GridSquareView extends ViewGroup {

    private Canvas myCanvas;
    private Bitmap myBitmap;
    private Paint paint = new Paint();

    //横纵的格子数
    private int rows = 22;
    private int columns = 48;

    private int viewWidth;
    private int viewHeight;

    private float gridWidth;
    private float gridHeight;

    private int lineWidth = 1;

    //生成图片的格子
    private int[] colors;

    private int viewX;
    private int viewY;

    private int width;
    private int height;

    private Context context;

    public GridSquareView(Context context) {
        this(context, null);
    }

    public GridSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        int screenWidth = Utils.getScreenWidth(context);
        int screenHeight = Utils.getScreenHeight(context);
        // The default fit box is landscape whatever the current orientation: the longer screen
        // side as width and the shorter side less 300 px as height, so 1920 x 1080 gives 1920 x
        // 780.
        width = screenWidth > screenHeight ? screenWidth : screenHeight;
        height = screenHeight > screenWidth ? screenWidth : screenHeight;
        height -= 300;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; the size is whatever gridSquareAdaptive or
        // bitmapToBase64 last stored.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setMeasuredDimension(viewWidth, viewHeight);

        settingLayoutSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(myBitmap, 0, 0 , paint);
    }

    /**
     * Takes rows and columns from the device and cell colors from the work; with no work the grid
     * is drawn empty in the default fit box from the constructor.
     */
    public void init(Device deviceVo, SingleWork work) {
        SingleWork singleWork = com.sytetia.led.util.Utils.parseObject(work, SingleWork.class);
        int[] colors = null;
        if (singleWork != null) {
            colors =  singleWork.getColors();
        }
        init(deviceVo.getRow(), deviceVo.getCol(), width, height, colors);
    }

    public void init(int row, int col, int width, int height, int[] colors) {
        rows = row;
        columns = col;

        setBackgroundColor(com.sytetia.led.util.Utils.rgb(R.color.black));
        // Zero-filled by default, so every cell starts blank; a supplied array replaces it
        // wholesale and is read row by row.
        this.colors = new int[this.rows * this.columns];

        if (colors != null) {
            this.colors = colors;
        }

        gridSquareAdaptive(width, height, rows, columns);

        setX(viewX);
        setY(viewY);

        setMeasuredDimension(viewWidth, viewHeight);
        settingLayoutSize();

        resetGrids();
    }

    /**
     * Exports at a fixed 10 px per cell plus the line width, 481 x 221 for 48 x 22. The on-screen
     * bitmap is scaled to that size, copied onto a fresh bitmap and overlaid with grid lines.
     * viewWidth, viewHeight and the cell sizes are overwritten with the export values because
     * drawGridLines reads them.
     */
    public String bitmapToBase64() {

        int w = columns * 10 + lineWidth;
        int h = rows * 10 + lineWidth;

        Bitmap bitmap = ImageUtil.scaleBitmap(myBitmap, w, h);

        Bitmap bitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        viewWidth = w;
        viewHeight = h;
        gridWidth = gridHeight = 10;

        Canvas canvas = new Canvas(bitmap2);
        canvas.drawBitmap(bitmap, 0, 0 , paint);

        drawGridLines(canvas);

        return ImageUtil.bitmapToBase64(bitmap2);
    }

    private void initBitmap() {
        myBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        myCanvas = new Canvas(myBitmap);
    }

    private void resetGrids() {
        initBitmap();
        drawGrids(myCanvas);
        invalidate();
    }

    /**
     * Fits a c x r grid inside sw x sh keeping its proportion. For 48 x 22 in 1920 x 780, the grid
     * ratio 2.18 is below the box ratio 2.46, so the height fills: width (int)(780 x 2.18) = 1701,
     * viewX = (1920 - 1701) / 2 = 109, viewY = 0, cells about 35.4 px. A relatively wider grid
     * fills the width and is centred vertically instead.
     */
    private void gridSquareAdaptive(int sw, int sh, int r, int c){

        float screenProportion = Utils.divide(sw ,sh);
        float gridProportion = Utils.divide(c, r);

        int maxWidth = width;

        if(gridProportion > screenProportion){
            int suitHeight = (int) (sw / gridProportion);
            viewY = (sh - suitHeight) / 2;

            viewX = (maxWidth - sw) / 2;
            viewWidth = sw;
            viewHeight = suitHeight;
        }else{
            int suitWidth = (int) (sh * gridProportion);
            viewX = (sw - suitWidth) / 2;
            viewY = 0;

            viewWidth = suitWidth;
            viewHeight =sh;
        }

        gridWidth = Utils.divide(viewWidth , c);
        gridHeight = Utils.divide(viewHeight , r);

        // Adds one pixel on each axis so the closing grid line at the far edge stays inside the
        // bitmap.
        viewWidth += lineWidth;
        viewHeight += lineWidth;
    }

    private void drawGridLines(Canvas canvas) {

        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(context.getColor(R.color.color_999999));

        for (int i = 0; i <= rows; i++) {
            canvas.drawLine(0, i * gridWidth, viewWidth - lineWidth, i * gridWidth, paint);
        }

        for (int i = 0; i <= columns; i++) {
            canvas.drawLine(i * gridHeight, 0, i * gridHeight, viewHeight - lineWidth, paint);
        }
    }

    private void drawGrids(Canvas canvas) {

        // Index i maps to a 1-based row and column. With 48 columns, i = 48 is cell 49, giving row
        // 2 column 1. i = 47 is cell 48, an exact multiple, giving row 1 and the last column 48.
        for (int i = 0; i < colors.length; i++) {

            int color = colors[i];

            // Zero and negative values leave the cell blank.
            if (color <= 0) {
                continue;
            }

            int cellNumber = i + 1;
            int row = cellNumber / columns;
            int column = cellNumber % columns;

            if (column != 0) {
                row += 1;
                drawGrid(canvas, row, column, color);
            } else {
                drawGrid(canvas, row, columns, color);
            }
        }
    }

    private void drawGrid(Canvas canvas, int row, int column, int color) {

        // row and column are 1-based, so these are the cell's bottom and right edges and the
        // rectangle reaches back one cell from them.
        float top = row * gridHeight;
        float left = column * gridWidth;

        paint.setColor(Utils.rgb(color));
        paint.setStyle(Paint.Style.FILL);

        RectF rect = new RectF(left - gridWidth + 0, top - gridHeight + 0, left - 0, top - 0);
        canvas.drawRect(rect, paint);
    }

    private void settingLayoutSize() {

        // Reuses the existing params when present, otherwise makes wrap-content ones, then forces
        // the computed size on either.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }

        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;

        setLayoutParams(layoutParams);
    }
}
