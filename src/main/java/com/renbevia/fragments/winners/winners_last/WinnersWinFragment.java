/*
 * Shows one winners list, either top or last, chosen by the type in the fragment's arguments.
 * onCreateView reads that type, sets the matching empty text and asks the presenter for data. The
 * presenter posts its result to the handler, which runs on the main looper, rebuilds the adapter
 * and shows or hides the empty text. onUpdate sends a new request only while there are no rows.
 */
package com.renbevia.fragments.winners.winners_last;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbevia.R;
import com.renbevia.enums.WinnersType;
import com.renbevia.fragments.base.CasinoBaseFragment;
import com.renbevia.fragments.winners.winners_last.adapters.WinnersAdapter;
import com.renbevia.fragments.winners.winners_last.presenter.IWinnersView;
import com.renbevia.fragments.winners.winners_last.presenter.WinnersPresenter;
import com.renbevia.models.winners.Winners;
import com.renbevia.utils.HandlerMessageUtils;

import java.util.ArrayList;
import java.util.List;

public final class WinnersWinFragment extends CasinoBaseFragment implements IWinnersView, CasinoBaseFragment.OnPageUpdateListener {

    private RecyclerView winnersRv;
    private TextView winnersExistTv;
    private WinnersPresenter presenter;
    private WinnersAdapter adapter;
    /**
     * newInstance sets this field and also the arguments. onCreateView rereads the arguments, so
     * the type survives recreation of the fragment.
     */
    @WinnersType
    private int winnersType;
    private Bundle bundle;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.getData().getInt(HandlerMessageUtils.STATE_KEY)) {
                case 1:
                    drawAdapter((ArrayList<Winners>) msg.getData().getSerializable("serializable"));
                    // This must run after drawAdapter, because checkIsExistWinners reads the
                    // adapter that drawAdapter has just replaced.
                    checkIsExistWinners();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public static WinnersWinFragment newInstance(@WinnersType int winnersType) {
        Bundle args = new Bundle();
        WinnersWinFragment fragment = new WinnersWinFragment();
        fragment.winnersType = winnersType;
        args.putInt("winners_type_key", winnersType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnPageUpdateListener(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_winners, container, false);
        winnersRv = view.findViewById(R.id.winners_rv);
        winnersExistTv = view.findViewById(R.id.winners_exist_tv);

        if (presenter == null) {
            // The presenter keeps this handler, so results always come back through handleMessage
            // and not through the view interface.
            presenter = new WinnersPresenter(handler, this);
        }

        bundle = getArguments();

        // Without arguments, the value newInstance wrote to the field is kept.
        if (bundle != null)
            winnersType = bundle.getInt("winners_type_key");

        // The text is set before the request, and only checkIsExistWinners later decides whether
        // it is visible.
        setEmptyText();
        presenter.getWinnersList(winnersType);

        return view;
    }

    @Override
    public void drawAdapter(List<Winners> winners) {
        // The call is skipped when no view has been created yet.
        if (winnersRv != null) {
            // Each call swaps in a new layout manager and adapter, so the previous rows are
            // replaced, not merged.
            winnersRv.setLayoutManager(new LinearLayoutManager(getBetActivity()));
            adapter = new WinnersAdapter(winners);
            winnersRv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdate() {
        // The presenter posts nothing for an empty result. The adapter then stays null, and every
        // onUpdate sends another request. Once rows are shown, only the empty text is re-checked.
        if (isNull(adapter) || adapter.isEmpty()) {
            presenter.getWinnersList(winnersType);
        } else {
            checkIsExistWinners();
        }
    }

    // устанавливаем текст если выигрышей нет.
    private void setEmptyText() {
        // Types other than TOP_WINNERS and LAST_WINNERS leave the empty text unchanged.
        switch (winnersType) {

            // TOP_WINNERS and LAST_WINNERS each get their own empty message.
            case WinnersType.TOP_WINNERS:
                winnersExistTv.setText(getResources().getString(R.string.not_top_winners));
                break;

            case WinnersType.LAST_WINNERS:
                winnersExistTv.setText(getResources().getString(R.string.not_last_winners));
                break;

        }
    }

    private void checkIsExistWinners() {
        //отображаем текст что выигрышей нет
        if (adapter.getItemCount() == 0) {
            // The text shows at zero rows and is gone otherwise. This needs an adapter, so callers
            // reach it only after one is set.
            winnersExistTv.setVisibility(View.VISIBLE);
        } else {
            winnersExistTv.setVisibility(View.GONE);
        }
    }
}
