/*
 * Sizes grid thumbnails: currentSize is the thumbnail width in pixels, and the height is that
 * width divided by 1.77777. In auto-size mode the width is scale times a column width in dp,
 * capped at the available width. Otherwise the width is taken from a table of sizes. Each width
 * change posts a deferred notifyDataSetChanged through the base class's handler.
 */
package app.adapter;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import app.support.ActivityUtils;

public abstract class ThumbnailAdapter extends MultiSelectAdapter {

  /**
   * A static field, so the non-auto constructor replaces this table for every instance.
   */
  protected static int[]	thumbnailSizes = {20, 30, 45, 65, 90, 120, 155, 195};
  private int columnWidthDp = 200;
  private int spanCount = 2;
  private float scale;
  protected boolean autoSize;
  protected float currentSize;
  protected int fixedWidth;

  public ThumbnailAdapter(Handler h, FragmentActivity ctx)
  {
    this(h, ctx, true);
  }

  public ThumbnailAdapter(Handler h, FragmentActivity ctx, boolean autoSize)
  {
    super(h);
    this.autoSize = autoSize;
    if (autoSize)
    {
      // Gives pixels per dp of column width, scaled by 48/100. If 48 dp is 144 px, scale is 1.44,
      // so a 200 dp column gives 288 px.
      scale = ActivityUtils.dpToPx(ctx, 48) / 100.0f;
      setColumnWidth(columnWidthDp, ctx);
    }
    else
    {
      thumbnailSizes = new int[15];
      for (int i = 0; i < thumbnailSizes.length; i++)
      {
        // Entry i is (10+i)² dp in pixels, so the 15 entries run from 100 dp up to 576 dp.
        thumbnailSizes[i] = ActivityUtils.dpToPx(ctx,  (10 + i) * (10 + i));
      }
      // With spanCount 2 this picks entry 2, which is 144 dp in pixels.
      currentSize = thumbnailSizes[getSpanCount()];
    }
  }

  private int getAvailableWidth(FragmentActivity ctx) {
    // Auto mode uses the screen width in pixels; otherwise it uses fixedWidth.
    return (this.autoSize ? ActivityUtils.getScreenSize(ctx).x : this.fixedWidth);
  }

  public int getSpanCount() {
    return this.spanCount;
  }

  public float getColumnWidthDp()
  {
    return columnWidthDp;
  }


  public void setColumnWidth(int widthDp, FragmentActivity ctx) {
    // A null activity leaves both the size and columnWidthDp unchanged.
    if (ctx == null) return;

    float requested = scale * widthDp;
    // The requested width is capped at the available width. With scale 1.44 and a 1080 px screen,
    // 200 dp gives 288 px, while 1000 dp would give 1440 px and is capped to 1080.
    if (requested > getAvailableWidth(ctx))
      currentSize = getAvailableWidth(ctx);
    else
      currentSize = requested;

    columnWidthDp = widthDp;
    notifyDataSetChangedLater();
  }

  public int getThumbnailHeight()
  {
    // A 320 px width gives a height of 180 px.
    return (int)(currentSize / 1.77777f);
  }

  public int getThumbnailWidth() { return (int)currentSize; }
}
