/*
 * TextView that shows a comment as commentator, reply hint, replier and then "：" with the content.
 * The commentator and replier are coloured clickable spans that report to a
 * CommentTextViewListener. LinkTouchMovementMethod remembers which span a touch went down on and
 * highlights it while pressed; on release it lets LinkMovementMethod run the span's click. A touch
 * outside any span tints the whole view's background instead. The view and the movement method
 * share static flags: mIsInteriorClick, set when a span takes the touch, makes performClick skip
 * the view's own click. The colours are static as well, so attributes read by one instance apply
 * to every instance.
 */
package com.dorronor.waimai.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorronor.waimai.R;

/**
 * 评论文字的对应布局，包括发布和回复
 */
@SuppressLint("AppCompatCustomView")
public class UICommentTextView extends TextView {

  private static final int COMMENTATOR_HINT_BG_PRESSED = 0xffe0e0e0;             // 点击发布者/盖楼的背景颜色
  private static final int COMMENTATOR_HINT_BG_NORMAL = 0;                       // 正常时发布者/盖楼的背景颜色
  private static final int COMMENTATOR_USER_HINT_COLOR = Color.BLUE;             // 发布者/盖楼默认字体颜色


  /**
   * Static, so the last instance inflated with this attribute sets the colour for every
   * UICommentTextView.
   */
  private static int mUserHintColor = COMMENTATOR_USER_HINT_COLOR;               // 发布者/盖楼的字体颜色（可由用户自定义设置）
  private static int mUserHintBgNormalColor = COMMENTATOR_HINT_BG_NORMAL;        // 正常时发布者/盖楼的背景颜色（可由用户自定义设置）
  private static int mUserHintBgPressedColor = COMMENTATOR_HINT_BG_PRESSED;      // 点击时发布者/盖楼的背景颜色（可由用户自定义设置）

  private static final int UI_BACKGROUND_RESOURCE_NORMAL_COLOR = 0;              // 正常状态下该TextView的背景，0透明
  private static final int UI_BACKGROUND_RESOURCE_PRESSED_COLOR = 0xffe0e0e0;    // 点击时该TextView的背景，e0e0e0灰色
  private static int mViewBackgroundNormalColor = UI_BACKGROUND_RESOURCE_NORMAL_COLOR;            // 正常态时当前TextView的背景颜色（可由用户自定义设置）
  private static int mViewBackgroundPressedColor = UI_BACKGROUND_RESOURCE_PRESSED_COLOR;          // 点击时当前TextView的背景颜色（可由用户自定义设置）

  /**
   * Placed between commentator and replier; it carries no clickable span.
   */
  private String REPLY_HINT = " 回复 ";
  private static final int REPLY = 1;                                       // 点击的是发布者
  private static final int REPLY_TO = 2;                                    // 点击的是盖楼
  /**
   * Set by LinkTouchMovementMethod on ACTION_DOWN and ACTION_UP over a span, cleared at the start
   * of every onTouchEvent, and read by performClick.
   */
  private static boolean mIsInteriorClick = false;                          // 本次点击是否已由内部可点击文字处理
  /**
   * Reset on ACTION_DOWN over a span; if it is true at ACTION_UP, the span's click is not
   * dispatched.
   */
  private static boolean mIsLongClick = false;                              // 是否为长按
  private static boolean mIsLongClickCopyOf = false;                        // 是否开启长按复制
  private CommentTextViewListener commentTextViewListener;

  public UICommentTextView(Context context) {
    // This constructor skips initAttr, so the static colours keep whatever values they already
    // hold.
    super(context);
  }

  public UICommentTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAttr(context, attrs);
  }

  public UICommentTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttr(context, attrs);
  }

  private void initAttr(Context context, AttributeSet attrs) {
    if (attrs == null) {
      return;
    }

    TypedArray styledAttr = getContext().obtainStyledAttributes(attrs, R.styleable.UICommentTextView);
    if (styledAttr == null) {
      return;
    }

    // Only attributes actually present in the XML are visited, so any left out keep their current
    // static values instead of being reset to the defaults.
    for (int i = 0; i < styledAttr.getIndexCount(); i++) {
      int attr = styledAttr.getIndex(i);
      if (attr == R.styleable.UICommentTextView_comment_hint_text_color) {
        mUserHintColor = styledAttr.getInteger(attr, COMMENTATOR_USER_HINT_COLOR);
      } else if (attr == R.styleable.UICommentTextView_comment_hint_bg_pressed) {
        mUserHintBgPressedColor = styledAttr.getInteger(attr, COMMENTATOR_HINT_BG_PRESSED);
      } else if (attr == R.styleable.UICommentTextView_comment_hint_bg_normal) {
        mUserHintBgNormalColor = styledAttr.getInteger(attr, COMMENTATOR_HINT_BG_NORMAL);
      } else if (attr == R.styleable.UICommentTextView_comment_view_bg_pressed) {
        mViewBackgroundPressedColor = styledAttr.getInteger(attr, UI_BACKGROUND_RESOURCE_PRESSED_COLOR);
      } else if (attr == R.styleable.UICommentTextView_comment_view_bg_normal) {
        mViewBackgroundNormalColor = styledAttr.getInteger(attr, UI_BACKGROUND_RESOURCE_NORMAL_COLOR);
      } else if (attr == R.styleable.UICommentTextView_comment_copy_on_long_click) {
        mIsLongClickCopyOf = styledAttr.getBoolean(attr, false);
      }
    }

    // Returns the TypedArray to the system for reuse; it must not be read after this call.
    styledAttr.recycle();
  }

  /**
   * 设置该TextView的数据，并对发布者做特殊处理
   * @param commentator 发布者
   * @param content 评论内容
   */
  public void setTextContent(String commentator, String content) {
    setTextContent(commentator, null, content);
  }

  /**
   * 设置该TextView的数据，并对发布者，盖楼做特殊处理
   * @param commentator 发布者
   * @param replier 盖楼
   * @param content 评论内容
   */
  public void setTextContent(String commentator, String replier, String content) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    // The shared movement method is set before setText: with a movement method present, TextView
    // stores the text as a Spannable despite BufferType.NORMAL, and the touch handling needs that
    // Spannable.
    setMovementMethod(LinkTouchMovementMethod.getInstance());
    if (commentator != null) {
      // 设置发布者
      builder.append(commentator);
      // 设置发布者的可点击属性
      builder.setSpan(new TouchableSpan(REPLY), 0, commentator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // 如果有盖楼评论，做特殊处理-------该处可有UI布局的改动来实现
    if (replier != null) {
      // 设置“回复”
      builder.append(REPLY_HINT);
      // 设置盖楼人
      builder.append(replier);
      // 设置盖楼人的可点击属性
      builder.setSpan(new TouchableSpan(REPLY_TO),
        builder.length() - replier.length(),
        builder.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    if (content != null) {
      // The full-width colon is added whenever content is non-null, even if the commentator and
      // replier are both null.
      builder.append(("：" + content));
    }

    setText(builder, BufferType.NORMAL);
  }

  @Override
  public boolean performClick() {
    // Returning true without calling super stops the view's own click listener when a span has
    // already handled this touch.
    if (mIsInteriorClick)
      return true;

    return super.performClick();
  }

    @Override
    public boolean performLongClick() {
        // Reports the long press as handled without calling super, so the view's own long-click
        // handling never runs.
        return true;//默认关闭长按
    }

    @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Cleared before super runs, because super passes the event to the movement method, which may
    // set the flag again.
    mIsInteriorClick = false;
    return super.onTouchEvent(event);
  }

  // 可自定义评论回复点击事件
  public abstract class CommentTextViewListener implements CommentInterface{
    @Override
    public void OnReplyClick(Context context) {
    }

    @Override
    public void OnReplyToClick(Context context) {
    }

    @Override
    public void OnLongClick(Context context, UICommentTextView commentTextView){
    }
  }
  /**
   * 评论回复的点击事件
   */
  public interface CommentInterface {
    void OnReplyClick(Context context);

    void OnReplyToClick(Context context);
    void OnLongClick(Context context, UICommentTextView commentTextView);
  }

  public void setIsLongClickCopyOf(boolean isLongClickCopyOf) {
    mIsLongClickCopyOf = isLongClickCopyOf;
  }

  public void setCommentTextViewListener(CommentTextViewListener commentTextViewListener) {
    this.commentTextViewListener = commentTextViewListener;
  }


  /**
   * An inner class, so onClick can reach the owning view's listener and context.
   */
  private class TouchableSpan extends ClickableSpan {
    // 点击标记量
    private boolean mIsPressed = false;
    /**
     * REPLY calls OnReplyClick and REPLY_TO calls OnReplyToClick; any other value does nothing.
     */
    private int clickType = 1;

    public TouchableSpan(int clickType) {
      this.clickType = clickType;
    }
    // 设置点击后的颜色
    public void setIsPressed(boolean isPressed) {
      this.mIsPressed = isPressed;
    }

    @Override
    public void onClick(final View widget) {
      switch (clickType) {
        case REPLY:
          if (commentTextViewListener != null) {
            commentTextViewListener.OnReplyClick(getContext());
          }
          break;

        case REPLY_TO:
          if (commentTextViewListener != null) {
            commentTextViewListener.OnReplyToClick(getContext());
          }
          break;
        default:
          break;
      }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      // 设置发布者/盖楼字体颜色
      ds.setColor(mUserHintColor);
      // 设置发布者/盖楼背景颜色
      ds.bgColor = mIsPressed ? mUserHintBgPressedColor : mUserHintBgNormalColor;
      // 是否设置下划线
      ds.setUnderlineText(false);
    }
  }

  /**
   * One shared instance serves every view. mTouchableSpan holds the span pressed since ACTION_DOWN
   * until the touch ends.
   */
  public static class LinkTouchMovementMethod extends LinkMovementMethod {

    private TouchableSpan mTouchableSpan;
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
      TouchableSpan touchedSpan = null;
      int action = event.getAction();

      switch (action) {
        case MotionEvent.ACTION_DOWN:
          // On ACTION_DOWN over a span, the span is marked pressed and its text selected so the
          // highlight shows; otherwise the whole view takes the pressed background.
          mTouchableSpan = getPressedSpan(widget, buffer, event);
          if (mTouchableSpan != null) {
            mIsLongClick = false;
            mTouchableSpan.setIsPressed(true);
            Selection.setSelection(buffer, buffer.getSpanStart(mTouchableSpan),
              buffer.getSpanEnd(mTouchableSpan));
            mIsInteriorClick = true;
          }else{
              widget.setBackgroundColor(mViewBackgroundPressedColor);
          }
          break;
        case MotionEvent.ACTION_MOVE:
          touchedSpan = getPressedSpan(widget, buffer, event);
          // Moving off the pressed span clears its highlight but keeps mTouchableSpan, so the
          // release still goes through the span branch of ACTION_UP.
          if (mTouchableSpan != null && touchedSpan != mTouchableSpan) {
            mTouchableSpan.setIsPressed(false);
            Selection.removeSelection(buffer);
          }
          break;
        case MotionEvent.ACTION_UP:
          if (mTouchableSpan != null) {
            mTouchableSpan.setIsPressed(false);
            if(!mIsLongClick)
                super.onTouchEvent(widget, buffer, event);
            // Stays true through the release so that performClick, which the view normally runs
            // after this event is handled, skips the view-level click.
            mIsInteriorClick = true;
          }
            // Runs on every release, so a background tinted by a press outside any span is always
            // restored.
            widget.setBackgroundColor(mViewBackgroundNormalColor);
          mTouchableSpan = null;
          Selection.removeSelection(buffer);
          break;
        case MotionEvent.ACTION_CANCEL:
          if (mTouchableSpan != null) {
            mTouchableSpan.setIsPressed(false);
          }
          widget.setBackgroundColor(mViewBackgroundNormalColor);
          mTouchableSpan = null;
          Selection.removeSelection(buffer);
          break;
        default:
          break;
      }

      // The result comes from Touch.onTouchEvent, which handles dragging the text; the value
      // returned by super on release is not used.
      return Touch.onTouchEvent(widget, buffer, event);
    }

    private TouchableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {

      // Converts the touch point into layout coordinates by removing padding and adding scroll: x
      // = 50 with 10px left padding and no scroll gives 40.
      int x = (int) event.getX();
      int y = (int) event.getY();

      x -= textView.getTotalPaddingLeft();
      y -= textView.getTotalPaddingTop();

      x += textView.getScrollX();
      y += textView.getScrollY();

      Layout layout = textView.getLayout();
      int line = layout.getLineForVertical(y);
      // Gives the character offset nearest to x on that line, so a touch past a line's end maps to
      // that line's last offset.
      int off = layout.getOffsetForHorizontal(line, x);

      // An empty query range matches spans that start or end at the offset, so the offset just
      // after "Ann" still finds the commentator span.
      TouchableSpan[] touchedSpans = spannable.getSpans(off, off, TouchableSpan.class);
      TouchableSpan touchedSpan = null;
      if (touchedSpans.length > 0) {
        // Only the first span is used when several cover the offset.
        touchedSpan = touchedSpans[0];
      }

      return touchedSpan;
    }

    public static LinkTouchMovementMethod getInstance() {
      // Created on first use and then returned to every later caller, so all views share the same
      // pressed-span state.
      if (null == sInstance) {
        sInstance = new LinkTouchMovementMethod();
      }
      return sInstance;
    }

    static LinkTouchMovementMethod sInstance;
  }
}
