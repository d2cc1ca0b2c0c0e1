/*
 * Builds the dialog's whole content in the constructor from the ad's DislikeInfo, as a white
 * vertical list of text rows. A callback set later through setOnDislikeItemClick receives the
 * tapped FilterWord.
 */
package com.mivoria.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

/**
 * Custom dislike dialog for a CSJ express ad: one row per filter word; tapping a row reports that
 * word and closes the dialog.
 */
public class DislikeDialog extends Dialog {
    OnDislikeItemClick mOnDislikeItemClick;
    OnPersonalizationPromptClick mOnPersonalizationPromptClick;

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClick {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 16dp is converted to pixels and truncated, so at density 2.75 it is 44px; this is used
        // as padding on every side of each row.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        // With no filter words, the dialog shows an empty white panel.
        for (FilterWord word : dislikeInfo.getFilterWords()) {
            TextView item = new TextView(context);
            item.setText(word.getName());
            item.setTextColor(Color.parseColor("#212121"));
            item.setTextSize(16);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                // The listener is read at tap time, so it may be set after construction; if none
                // is set, the tap only closes the dialog.
                if (mOnDislikeItemClick != null)
                    mOnDislikeItemClick.onItemClick(word);
                dismiss();
            });
            list.addView(item);
        }
        setContentView(list);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public void setOnPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {
        mOnPersonalizationPromptClick = onPersonalizationPromptClick;
    }
}
