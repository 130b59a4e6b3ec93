/*
 * A 3-column numeric keypad laid out as 1–9, a blank key, 0 and a delete key, shown in a GridView
 * through KeyBoardAdapter. Each tap goes to onKey, which adds a digit to or deletes one from the
 * bound PayPasswordView. When that view is full, the typed password is passed to the finish
 * listener.
 */
package fram.drm.byzr.com.douruimi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import fram.drm.byzr.com.douruimi.adapter.KeyBoardAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数字键盘：1-9，空白键，0，删除键。按键写入绑定的 PayPasswordView，输满后回调输入的密码
 */
public class VirtualKeyboardView extends LinearLayout {

    /**
     * 键盘的空白键和删除键位置，与 KeyBoardAdapter 一致
     */
    private static final int BLANK_POSITION = 9;

    /**
     * Index 11 is the bottom-right cell, whose label is empty like the blank key's; it is told
     * apart only by its position.
     */
    private static final int DELETE_POSITION = 11;

    /**
     * Each key is a map whose "name" entry holds its label; the list position is the grid
     * position.
     */
    private final ArrayList<Map<String, String>> keys = new ArrayList<>();

    private PayPasswordView pwdView;

    private OnTextFinishListener onTextFinishListener;

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < 12; i++) {
            Map<String, String> key = new HashMap<>();
            if (i < BLANK_POSITION) {
                // Positions 0–8 get the labels "1" to "9".
                key.put("name", String.valueOf(i + 1));
            } else if (i == 10) {
                // Position 10 is the bottom middle cell and gets "0".
                key.put("name", "0");
            } else {
                // Positions 9 and 11 get empty labels.
                key.put("name", "");
            }
            keys.add(key);
        }
        GridView gridView = new GridView(context);
        gridView.setNumColumns(3);
        // The gray background shows through the 1 px spacing set below, drawing lines between the
        // keys.
        gridView.setBackgroundColor(Color.parseColor("#e0e0e0"));
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setAdapter(new KeyBoardAdapter(context, keys));
        gridView.setOnItemClickListener((parent, view, position, id) -> onKey(position));
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPwdView(PayPasswordView pwdView) {
        this.pwdView = pwdView;
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    private void onKey(int position) {
        // Taps are ignored while no password view is bound.
        if (pwdView == null || position == BLANK_POSITION) {
            return;
        }
        if (position == DELETE_POSITION) {
            pwdView.delete();
            return;
        }
        // Adds the tapped key's label, which is the digit it shows.
        pwdView.append(keys.get(position).get("name"));
        // Checked after every digit key, so the listener is called again for each digit tapped
        // while the view is already full, even though that digit is not added.
        if (pwdView.isFull() && onTextFinishListener != null) {
            onTextFinishListener.onFinish(pwdView.getPassword());
        }
    }

    public interface OnTextFinishListener {
        void onFinish(String password);
    }
}
