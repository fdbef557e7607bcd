/*
 * Shows a swipeable view of messages passed in through the starting Intent: a parcelable
 * MessageItem list, the position to open at, and whether the list is inbox or sent.
 * MessageDetailAdapter renders each page from the same list object that this activity holds. When
 * a scroll marks an item read locally, the adapter's list sees the change. A read request goes
 * through the SwarmSocket singleton for each unread item the pager reports in onPageScrolled.
 */
package com.renbevia.common.messaging.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.renbevia.common.R;
import com.renbevia.common.messaging.adapter.MessageDetailAdapter;
import com.renbevia.common.messaging.model.MessageItem;
import com.renbevia.common.utils.swarmPacket.MessageReadRequest;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

import java.util.List;

public class MessageDetailsActivity extends BaseMessageActivity {

    /**
     * Callers must use these extra keys when building the Intent; a missing key leaves the
     * matching field at its default.
     */
    public static final String MESSAGE_ITEM_LIST = "messageItemList";
    public static final String MESSAGE_ITEM_SELECTED_POSITION = "messageItemSelectedPosition";
    public static final String MESSAGE_ITEM_TYPE = "messageItemType";
    private List<MessageItem> messageItemList;
    private int selectedItemPosition = 0;
    private int messageItemType = 0; // Inbox 0,  Sent 1

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_message);
        TextView pageTitle = findViewById(R.id.page_title);

        // Each extra is read only when present. A missing list leaves messageItemList null, which
        // skips the pager and title setup below, so the title text is not set here.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(MESSAGE_ITEM_LIST)) {
                messageItemList = getIntent().getExtras().getParcelableArrayList(MESSAGE_ITEM_LIST);
            }
            if (getIntent().getExtras().containsKey(MESSAGE_ITEM_SELECTED_POSITION)) {
                selectedItemPosition = getIntent().getExtras().getInt(MESSAGE_ITEM_SELECTED_POSITION);
            }
            if (getIntent().getExtras().containsKey(MESSAGE_ITEM_TYPE)) {
                messageItemType = getIntent().getExtras().getInt(MESSAGE_ITEM_TYPE);
            }
        }

        if (messageItemList != null) {
            ViewPager detail_messageViewPager = findViewById(R.id.detail_messageViewPager);

            MessageDetailAdapter adapter = new MessageDetailAdapter(this, messageItemList);
            detail_messageViewPager.setAdapter(adapter);
            // Animates to selectedItemPosition, which is 0 when that extra is absent.
            detail_messageViewPager.setCurrentItem(selectedItemPosition, true);
            detail_messageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Called repeatedly during a scroll, with position being the leftmost visible
                    // page. A read request goes out once per unread item, which is then marked
                    // read locally.
                    if ((messageItemList.get(position).getChecked()==0)){
                        // The local flag is what stops repeat sends, since onPageScrolled fires
                        // many times per swipe. For example, when swiping from item 2 to item 3,
                        // position stays 2 until item 3 settles, and only then is item 3 sent and
                        // marked.
                        sendReadMessage(messageItemList.get(position).getId());
                        messageItemList.get(position).setChecked(1);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // 0 gives the inbox title; any other value, for example 1, gives the sent title.
            if (messageItemType == 0)
                pageTitle.setText(getString(R.string.inbox));
            else {
                pageTitle.setText(getString(R.string.sent));
            }
        }

        // The back button is wired even when no list arrived.
        findViewById(R.id.back_button).setOnClickListener((View v) -> {
            onBackPressed();
        });

    }




    /**
     * Builds a MessageReadRequest whose params are {"message_id": id} and sends it through the
     * shared SwarmSocket instance. The method is public, so other code can call it as well.
     */
    public void sendReadMessage(int id) {
        JsonObject params = new JsonObject();
        params.addProperty("message_id",id);
        MessageReadRequest messageReadRequest = new MessageReadRequest();
        messageReadRequest.setParams(params);
        SwarmSocket.getInstance().send(messageReadRequest, new OnEventListener<ResponsePacket<JsonObject>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<JsonObject> jsonObjectResponsePacket) {

            }

            @Override
            public void onSwarmError(DefaultErrorPacket defaultErrorPacket) {

            }

            @Override
            public void onBackendError(BackendErrorModel backendErrorModel) {

            }
        });


    }
}
