/*
 * Shows the current user's withdrawal statuses, fetching them again on every onResume. A
 * StatusPacket carrying the GET_WITHDRAW_STATUS command and empty params goes out over
 * SwarmSocket. The reply's status items are handed to the adapter on the UI thread, along with the
 * activity as its context. Socket and backend errors are ignored, so the previous list stays on
 * screen.
 */
package com.renbevia.common.cashier.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.cashier.adapters.WithdrawStatusAdapter;
import com.renbevia.common.cashier.model.WithdrawStatus;
import com.renbevia.common.utils.swarmPacket.StatusPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.Command;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.JsonObject;

public class WithdrawStatusFragment extends Fragment {

    /**
     * Created in onCreate and attached in onViewCreated; it only gets content from replies to
     * getWithdrawStatus.
     */
    WithdrawStatusAdapter adapter;
    /**
     * Held only for callers through getTitle and setTitle.
     */
    private String title;

    public WithdrawStatusFragment() {
        // Required empty public constructor
    }

    public static WithdrawStatusFragment newInstance() {
        WithdrawStatusFragment fragment = new WithdrawStatusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new WithdrawStatusAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume keeps the statuses current whenever the screen returns to the
        // foreground.
        getWithdrawStatus();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_withdraw_status, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.withdraw_status_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void getWithdrawStatus() {

        StatusPacket statusPacket = new StatusPacket(Command.GET_WITHDRAW_STATUS);
        // The command alone picks the request, so the params object stays empty.
        statusPacket.setParams(new JsonObject());
        SwarmSocket.getInstance().send(statusPacket,
                new OnEventListener<ResponsePacket<WithdrawStatus>, DefaultErrorPacket, BackendErrorModel>() {
                    @Override
                    public void publishEvent(ResponsePacket<WithdrawStatus> swarmPacket) {
                        Activity activity = getActivity();
                        // The reply can come after the fragment is detached; it is then dropped.
                        if (activity == null) {
                            return;
                        }

                        activity.runOnUiThread(() -> {
                            // The adapter's context is reset from the current activity on every
                            // reply, not once at creation.
                            adapter.setContext(getActivity());
                            adapter.setStatusItemList(swarmPacket.getData().getWithdrawStatus().getStatusItemList());
                            adapter.notifyDataSetChanged();
                        });
                    }


                    // Both error handlers are empty, so a failed request gives no feedback and
                    // leaves the list unchanged.
                    @Override
                    public void onSwarmError(DefaultErrorPacket swarmError) {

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
}
