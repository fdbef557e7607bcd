/*
 * Shows balance history entries fetched over the shared SwarmSocket, first for a default window
 * running from midnight six days ago until now. getHistoryCallJson turns two Calendars into a
 * params object whose "where" holds from_date and to_date in epoch seconds, and getMainHistory
 * wraps it in a BalanceHistoryPacket and sends it. Replies replace the adapter's list on the UI
 * thread, and success or errors are passed to an optional SwarmSocketListener. A caller stores a
 * new range with setCalendar and then calls invalidateDate to refetch, while item taps open a
 * detail dialog shaped by the array given to setHistoryDetailJson.
 */
package com.renbevia.common.cashier.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.common.R;
import com.renbevia.common.cashier.adapters.HistoryMainAdapter;
import com.renbevia.common.cashier.interfaces.HistoryItemClickListener;
import com.renbevia.common.cashier.model.History;
import com.renbevia.common.cashier.model.WithdrawHistory;
import com.renbevia.common.profile.listeners.SwarmSocketListener;
import com.renbevia.common.utils.DialogUtils;
import com.renbevia.common.utils.swarmPacket.BalanceHistoryPacket;
import com.renbevia.network.network.socket.OnEventListener;
import com.renbevia.network.network.socket.types.SwarmSocket;
import com.renbevia.network.network.swarm.model.BackendErrorModel;
import com.renbevia.network.network.swarm.model.ResponsePacket;
import com.renbevia.network.network.swarm.model.packet.DefaultErrorPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryMainFragment extends Fragment implements HistoryItemClickListener {

    /**
     * Created in onCreate, before any view exists, so onViewCreated can attach it; the fragment
     * registers itself as the adapter's click listener.
     */
    HistoryMainAdapter historyMainAdapter;
    /**
     * Held only for callers through getTitle and setTitle; the fragment never reads it itself.
     */
    private String title;

    /**
     * Set only by setCalendar and read only by invalidateDate; until both are non-null, a refetch
     * does nothing.
     */
    private Calendar fromDate;
    private Calendar toDate;

    /**
     * Optional; every callback checks it for null, so without it results are shown but never
     * reported.
     */
    SwarmSocketListener swarmSocketListener;

    /**
     * While this is null, onItemClick returns early and taps show nothing.
     */
    private JSONArray historyDetailJson;

    public HistoryMainFragment() {
        // Required empty public constructor
    }

    public static HistoryMainFragment newInstance() {
        HistoryMainFragment fragment = new HistoryMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyMainAdapter = new HistoryMainAdapter();
        historyMainAdapter.setHistoryItemClickListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_history_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.history_main_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(historyMainAdapter);
        // Runs on every view creation with the default range, not with any range stored through
        // setCalendar.
        getMainHistory(getFirstHistory());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Starts six days back at 00:00:00, so the window covers today plus the six days before it.
     * For example, at 15:30 on the 10th it runs from the 4th at 00:00:00 to the 10th at 15:30.
     * Milliseconds are left as they are, but the division by 1000 drops them.
     */
    private JsonObject getFirstHistory() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -6);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Calendar calendarNow = Calendar.getInstance();


        return getHistoryCallJson(calendar, calendarNow);
    }

    /**
     * Integer division drops the milliseconds, so 1234567890123 ms becomes 1234567890 seconds.
     */
    private JsonObject getHistoryCallJson(Calendar fromDate, Calendar toDate) {
        JsonObject where = new JsonObject();
        where.addProperty("from_date", (fromDate.getTimeInMillis() / 1000));
        where.addProperty("to_date", (toDate.getTimeInMillis() / 1000));

        JsonObject params = new JsonObject();
        params.add("where", where);

        return params;
    }


    private void getMainHistory(JsonObject params) {

        BalanceHistoryPacket balanceHistoryPacket = new BalanceHistoryPacket();
        balanceHistoryPacket.setParams(params);
        // The reply can arrive after the fragment has left its activity, so publishEvent checks
        // getActivity and posts the adapter update to the UI thread.
        SwarmSocket.getInstance().send(balanceHistoryPacket,
                new OnEventListener<ResponsePacket<WithdrawHistory>, DefaultErrorPacket, BackendErrorModel>() {
                    @Override
                    public void publishEvent(ResponsePacket<WithdrawHistory> swarmPacket) {
                        Activity activity = getActivity();
                        // When the fragment is detached, the reply is dropped and the listener is
                        // not told of success.
                        if (activity == null) {
                            return;
                        }

                        activity.runOnUiThread(() -> {
                            historyMainAdapter.setHistoryList(swarmPacket.getData().getHistory());
                            historyMainAdapter.notifyDataSetChanged();


                            // Success is reported only after the new list has been applied, inside
                            // the same UI runnable.
                            if (swarmSocketListener != null) {
                                swarmSocketListener.swarmSuccess();
                            }

                        });
                    }


                    // Unlike publishEvent, the error callbacks are not posted to the UI thread, so
                    // the listener runs on whatever thread delivers the error.
                    @Override
                    public void onSwarmError(DefaultErrorPacket swarmError) {
                        if (swarmSocketListener != null) {
                            swarmSocketListener.swarmBackendError(swarmError.getMessage());
                        }
                    }

                    @Override
                    public void onBackendError(BackendErrorModel backendError) {

                        if (swarmSocketListener != null) {
                            swarmSocketListener.swarmBackendError(backendError.getData().getDetails());
                        }
                    }
                });
    }


    public void setCalendar(Calendar fromDate, Calendar toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    /**
     * Refetches with the range stored by setCalendar; it does nothing while either date is null.
     */
    public void invalidateDate() {
        if (fromDate != null && toDate != null) {
            getMainHistory(getHistoryCallJson(fromDate, toDate));
        }
    }

    public void setSwarmSocketListener(SwarmSocketListener swarmSocketListener) {
        this.swarmSocketListener = swarmSocketListener;
    }

    public void setHistoryDetailJson(JSONArray historyDetailJson) {
        this.historyDetailJson = historyDetailJson;
    }

    /**
     * The History is serialised with Gson and reparsed into an org.json JSONObject, the type the
     * dialog takes, and shown with an empty title.
     */
    @Override
    public void onItemClick(History history) {
        Context context = getContext();
        if (context == null || historyDetailJson == null) {
            return;
        }

        String histJson = new Gson().toJson(history);


        try {
            JSONObject jsonObject = new JSONObject(histJson);
            Log.d("historyDetail", histJson);
            DialogUtils.showDynamicInfoDialog(context, "", historyDetailJson, jsonObject, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
