package com.renbevia.common.messaging.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.renbevia.common.R;
import com.renbevia.common.messaging.model.MessageItem;

import java.util.List;

/**
 * One page per message. The list must not be null, because getCount calls size on it.
 */
public class MessageDetailAdapter extends PagerAdapter {

    private Activity activity;
    private List<MessageItem> messageItemList;

    @Override
    public int getCount() {
        return messageItemList.size();
    }

    public MessageDetailAdapter(Activity activity, List<MessageItem> messageItemList) {
        this.activity = activity;
        this.messageItemList = messageItemList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.detail_message_item, container, false);
        ((TextView) view.findViewById(R.id.detail_message_subject)).setText(messageItemList.get(position).getSubject());

        WebView webView = view.findViewById(R.id.detail_message_content);
        webView.setBackgroundColor(Color.TRANSPARENT);
        int color = ContextCompat.getColor(activity, R.color.white_or_black_90);
        String hexColor = String.format("#%06x", 0xFFFFFF & color);

        // CSS colours go in as #rrggbb, without the alpha byte. For example, 0xff212121 becomes
        // "#212121". The message body is inserted into the page as-is.
        String text = "<html><head>"
                + "<style type=\"text/css\">body{color: " + String.format("#%06x", 0xFFFFFF & ContextCompat.getColor(activity, R.color.myTextPrimaryColorDark)) + ";"
                + "background-color:" + hexColor + ";"
                + "}</style></head>"
                + "<body>"
                + messageItemList.get(position).getBody()
                + "</body></html>";
        // The charset is given in both the MIME type and the encoding so non-ASCII text renders
        // correctly; with a base URL the markup is taken as it is, so "#" and "%" are not URL syntax.
        webView.loadDataWithBaseURL(null, text, "text/html; charset=utf-8", "utf-8", null);

        // The page view must be added to the container before it is returned as the page key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is enough here.
        return view == object;
    }
}
