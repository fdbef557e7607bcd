/*
 * Binds a list of MessageItem to message_item rows in a RecyclerView, showing the subject, the
 * body rendered from HTML, a day.month date, and a read or unread text style chosen from the
 * checked flag. The list comes in through setMessageItemList. A click on a row passes its position
 * and the whole list to the MessageItemClickListener given to the constructor.
 */
package com.renbevia.common.messaging.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.messaging.listeners.MessageItemClickListener;
import com.renbevia.common.messaging.model.MessageItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MessageItemClickListener messageItemClickListener;
    /**
     * This is null until setMessageItemList is called; getItemCount reports 0 until then.
     */
    private List<MessageItem> messageItemList;

    public MessageAdapter(MessageItemClickListener messageItemClickListener) {
        this.messageItemClickListener = messageItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageAdapter.MainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainHolder mainHolder = (MainHolder) holder;
        mainHolder.messageSubject.setText(messageItemList.get(position).getSubject());
        // Html.fromHtml turns the body markup into styled text, so tags do not appear literally.
        mainHolder.messageText.setText(Html.fromHtml(messageItemList.get(position).getBody()));

        // Only day and month are shown, with no year or time.
        String formatDate = "dd.MM";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatDate, Locale.getDefault());
        // Message date comes in seconds
        Date messageDate = new Date(messageItemList.get(position).getDate().longValue() * 1000L);
        // The text is shown in the device's current time zone.
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        mainHolder.messageDateTime.setText(simpleDateFormat.format(messageDate));
        // Only 1 counts as read; any other value, including 0, gets the unread style.
        if (messageItemList.get(position).getChecked() == 1){
            mainHolder.messageSubject.setTextAppearance(mainHolder.messageSubject.getContext().getApplicationContext(), R.style.messageReadStyle);
            mainHolder.messageText.setTextAppearance(mainHolder.messageSubject.getContext().getApplicationContext(), R.style.messageReadStyle);
        }
        else {
            mainHolder.messageSubject.setTextAppearance(mainHolder.messageSubject.getContext().getApplicationContext(), R.style.messageUnReadStyle);
            mainHolder.messageText.setTextAppearance(mainHolder.messageSubject.getContext().getApplicationContext(), R.style.messageUnReadStyle);
        }
    }

    @Override
    public int getItemCount() {
        return messageItemList != null ? messageItemList.size() : 0;
    }

    /**
     * This only stores the reference and makes no notify call, so rows refresh only when the
     * adapter is notified.
     */
    public void setMessageItemList(List<MessageItem> messageItemList) {
        this.messageItemList = messageItemList;
    }

    class MainHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView messageSubject;
        TextView messageDateTime;
        TextView messageText;

        MainHolder(@NonNull View itemView) {
            super(itemView);
            messageSubject = itemView.findViewById(R.id.txt_message_subject);
            messageDateTime = itemView.findViewById(R.id.txt_message_date);
            messageText = itemView.findViewById(R.id.txt_message_text);
            // Makes the whole row clickable, not just the text views.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the row's current adapter position together with the shared list, so the
            // listener gets both the item and its neighbours.
            if (messageItemClickListener != null)
                messageItemClickListener.messageItemClicked(getAdapterPosition(), messageItemList);
        }
    }
}
