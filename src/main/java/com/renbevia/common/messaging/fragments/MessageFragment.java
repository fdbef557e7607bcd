/*
 * Lists messages of one type in a RecyclerView and opens the tapped one in a details screen. Each
 * onResume sends a MessagePacket whose params are {"where":{"type":type}} over the shared
 * SwarmSocket, and the returned list replaces the adapter's data on the UI thread. Type and title
 * are plain fields that the caller sets after newInstance, so type stays -1 unless setType is
 * called. Taps pass through a boolean gate. It closes when a details screen is started and reopens
 * 500 ms later on a background looper thread.
 */
package com.renbevia.common.messaging.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.messaging.activities.MessageDetailsActivity;
import com.renbevia.common.messaging.adapter.MessageAdapter;
import com.renbevia.common.messaging.listeners.MessageItemClickListener;
import com.renbevia.common.messaging.model.MessageItem;
import com.renbevia.common.messaging.model.Messages;
import com.renbevia.common.utils.swarmPacket.MessagePacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements MessageItemClickListener {
    /**
     * Built in onCreate with this fragment as the click listener, so it exists before
     * onViewCreated attaches it and before onResume fills it.
     */
    MessageAdapter messageAdapter;
    private int type = -1;
    private String title;
    /**
     * Tap gate, read on the main thread and reset from a separate thread after the delay, hence
     * volatile; true means a tap may open details.
     */
    private volatile boolean canOpenMsg = true;

    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        // The arguments are an empty Bundle; title and type are not stored here but set through
        // the setters.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the details screen reloads the list.
        getMessages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageAdapter = new MessageAdapter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_message_inbox, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        RecyclerView recyclerView = view.findViewById(R.id.message_inbox_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(messageAdapter);
    }

    public void getMessages() {
        JsonObject where = new JsonObject();
        where.addProperty("type", type);
        JsonObject swarmParams = new JsonObject();
        swarmParams.add("where", where);

        MessagePacket messagePacket = new MessagePacket();
        messagePacket.setParams(swarmParams);
        SwarmSocket.getInstance().send(messagePacket, new OnEventListener<ResponsePacket<Messages>, DefaultErrorPacket, BackendErrorModel>() {
            @Override
            public void publishEvent(ResponsePacket<Messages> event) {
                Activity activity = getActivity();

                // A null activity means the fragment is no longer attached, so the response is
                // dropped instead of touching views.
                if (activity == null) return;
                // Adapter changes are posted to the UI thread, as RecyclerView requires; the whole
                // list is replaced and redrawn with notifyDataSetChanged.
                activity.runOnUiThread(() -> {
                    messageAdapter.setMessageItemList(event.getData().getMessages());
                    messageAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onSwarmError(DefaultErrorPacket error) {

            }

            @Override
            public void onBackendError(BackendErrorModel backendError) {

            }
        });
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void messageItemClicked(int messageItemSelectedPosition, List<MessageItem> messageItemList) {
        // Example: a tap at 0 ms opens details and closes the gate, a second tap at 200 ms is
        // ignored, and taps after about 500 ms work again.
        if (canOpenMsg) {
            canOpenMsg = false;
            Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
            // The list is cast to an ArrayList of Parcelable, so callers must pass an ArrayList
            // whose items are Parcelable or the cast fails at runtime; the details screen gets the
            // full list, the tapped index and this fragment's type.
            intent.putParcelableArrayListExtra(MessageDetailsActivity.MESSAGE_ITEM_LIST,
                    (ArrayList<? extends Parcelable>) messageItemList);
            intent.putExtra(MessageDetailsActivity.MESSAGE_ITEM_SELECTED_POSITION, messageItemSelectedPosition);
            intent.putExtra(MessageDetailsActivity.MESSAGE_ITEM_TYPE, getType());
            startActivity(intent);
            // Called right after startActivity, so the gate reopens on a timer whether or not this
            // fragment is resumed again.
            changeOpenMsgState();
        }
    }

    /**
     * Reopens the tap gate after 500 ms, using a Handler on a new looper thread instead of the
     * main thread. The reopening quits that looper, which ends the thread.
     */
    private void changeOpenMsgState() {
        new Thread(() -> {
            Looper.prepare();
            new Handler().postDelayed(() -> {
                canOpenMsg = true;
                Looper.myLooper().quit();
            }, 500);
            Looper.loop();
        }).start();
    }

    private void changeOpenMsgState(Boolean[] canOpenMsg) {
        new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            canOpenMsg[0] = true;
        }).start();
    }

}
