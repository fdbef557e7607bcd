/*
 * Shows the pools of one jackpot response in a vertical list and opens a details fragment when a
 * pool is tapped. updateJackpot may be called from any thread: it posts a message to a main-looper
 * handler, which reloads the list on the UI thread from JackpotManager. The adapter is kept across
 * view recreation and set on each new RecyclerView.
 */
package com.renbevia.fragments.jackpot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.jackpot.adapters.JackpotsRecyclerViewAdapter;
import com.renbevia.fragments.jackpot.enums.JackpotContainerType;
import com.renbevia.fragments.jackpot.fragments.JackpotSubDetailsFragment;
import com.renbevia.fragments.jackpot.listener.OnSubJackpotListener;
import com.renbevia.fragments.jackpot.manager.JackpotManager;
import com.renbevia.models.jackpot.PoolList;
import com.renbevia.models.jackpot.SubscribeJackpotResponse;
import com.renbevia.utils.HandlerMessageUtils;

public final class JackpotsFragment extends CasinoBaseFragment implements
        OnSubJackpotListener {

    /**
     * Null until the first onCreateView; handleMessage checks for this before updating.
     */
    private JackpotsRecyclerViewAdapter jackpotsRecyclerViewAdapter;
    /**
     * Set only by newInstance; its id drives refreshes and its currency is passed to pool details.
     */
    private SubscribeJackpotResponse jackpotResponse;

    private @JackpotContainerType
    int jackpotContainerType;

    /**
     * Bound to the main looper, so handleMessage and the adapter update always run on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with state 2 refresh the list; anything else gets default
            // handling.
            if (msg.getData().getInt(HandlerMessageUtils.STATE_KEY) == 2) {
                // The adapter exists only once the view has been created
                if (jackpotsRecyclerViewAdapter != null) {
                    // Reloads the list with the response JackpotManager returns for this
                    // fragment's jackpot id, not the stored response.
                    jackpotsRecyclerViewAdapter.updatePoolList(JackpotManager.getSubscribedJackpotResponse(jackpotResponse.getId()));
                }
            } else {
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Response and type are kept in fields, not in an arguments Bundle.
     */
    public static JackpotsFragment newInstance(final SubscribeJackpotResponse jackpotResponse,
                                               final  @JackpotContainerType int jackpotContainerType) {
        final JackpotsFragment jackpotsFragment = new JackpotsFragment();
        jackpotsFragment.jackpotResponse = jackpotResponse;
        jackpotsFragment.jackpotContainerType = jackpotContainerType;
        return jackpotsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jackpots, container, false);
        final RecyclerView jackpotsRV = rootView.findViewById(R.id.jackpots_games_rv);
        // The adapter outlives the view. When the view is created again, it is reloaded with the
        // stored response and set on the new list.
        if (jackpotsRecyclerViewAdapter == null) {
            jackpotsRecyclerViewAdapter = new JackpotsRecyclerViewAdapter(this, jackpotResponse);
        } else {
            jackpotsRecyclerViewAdapter.updatePoolList(jackpotResponse);
        }
        jackpotsRV.setAdapter(jackpotsRecyclerViewAdapter);
        // Vertical, non-reversed list, built with the activity returned by getBetActivity.
        jackpotsRV.setLayoutManager(new LinearLayoutManager(getBetActivity(), LinearLayoutManager.VERTICAL, false));
        return rootView;
    }

    @Override
    public void onSubJackpotClicked(PoolList poolList) {
        // With WEB_VIEW, the details open in web_view_container; otherwise they open in
        // full_screen_container.
        final int containerId =
                jackpotContainerType == JackpotContainerType.WEB_VIEW ?
                        R.id.web_view_container
                        :
                        R.id.full_screen_container
                ;

        // The new details fragment gets the tapped pool and the currency of this fragment's
        // response.
        addFragment(
                JackpotSubDetailsFragment.newInstance(poolList, jackpotResponse.getCurrency()),
                containerId
        );
    }


    public void updateJackpot() {
        // Sends state 2, the only state handleMessage treats as a refresh.
        handler.sendMessage(HandlerMessageUtils.createMessage(true, 2));
    }
}
