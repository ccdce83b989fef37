// Stand-in for the bottom tab bar library's tab item: an icon over a title; selection swaps the icon and the title colour.
package com.chaychan.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarItem extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private int iconNormal, iconSelected, normalColor, selectedColor;

    private BottomBarItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(icon);
        addView(title);
    }

    public TextView getTextView() {
        return title;
    }

    void setSelectedStatus(boolean selected) {
        icon.setImageResource(selected ? iconSelected : iconNormal);
        title.setTextColor(getResources().getColor(selected ? selectedColor : normalColor));
    }

    public static class Builder {
        private final Context context;
        private int textSize = 12, normalColor, selectedColor, marginTop;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder titleTextSize(int sp) {
            textSize = sp;
            return this;
        }

        public Builder titleNormalColor(int colorRes) {
            normalColor = colorRes;
            return this;
        }

        public Builder titleSelectedColor(int colorRes) {
            selectedColor = colorRes;
            return this;
        }

        /** Gap between the icon and the title, in dp. */
        public Builder marginTop(int dp) {
            marginTop = dp;
            return this;
        }

        /** The item draws no touch background, which is what false asks for. */
        public Builder openTouchBg(boolean open) {
            // open is ignored in this stub, so true draws no touch background either. In the
            // library, true gives the item a touch feedback background.
            return this;
        }

        public BottomBarItem create(int iconNormal, int iconSelected, String title) {
            BottomBarItem item = new BottomBarItem(context);
            item.iconNormal = iconNormal;
            item.iconSelected = iconSelected;
            item.normalColor = normalColor;
            item.selectedColor = selectedColor;
            item.title.setText(title);
            item.title.setTextSize(textSize);
            LayoutParams lp = (LayoutParams) item.title.getLayoutParams();
            lp.topMargin = (int) (marginTop * context.getResources().getDisplayMetrics().density);
            item.setSelectedStatus(false);
            return item;
        }
    }
}
