/*
 * A plain AppCompatButton whose label and enabled flag follow a four-value State. The text it has
 * right after construction is kept as idleText. That text is restored for DEFAULT, and for
 * PROGRESS too unless indeterminate mode is on. The other states show fixed string resources.
 */
package com.renbevia.utils.views.circular_indicator_button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.renbevia.R;

/**
 * The tournament "Join" button. DEFAULT shows its own label and can be pressed; PROGRESS shows a
 * waiting label while the request runs; COMPLETE shows "Joined"; FINISHED shows "Finished". Only
 * DEFAULT is enabled.
 */
public class BetCoCircularIndicatorButton extends AppCompatButton {

    public enum State {
        DEFAULT, PROGRESS, COMPLETE, FINISHED
    }

    private State state = State.DEFAULT;
    private CharSequence idleText;
    private boolean indeterminateProgressMode;

    public BetCoCircularIndicatorButton(Context context) {
        super(context);
        // idleText is captured after super has applied the XML attributes, so a label set later
        // with setText is not what DEFAULT restores.
        idleText = getText();
    }

    public BetCoCircularIndicatorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        idleText = getText();
    }

    public BetCoCircularIndicatorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        idleText = getText();
    }

    public State getState() {
        return state;
    }

    /**
     * Shows the state; animate fades the new label in.
     */
    public void setState(State state, boolean animate) {
        // A null state is treated as DEFAULT, so getState never returns null.
        this.state = state == null ? State.DEFAULT : state;
        switch (this.state) {
            case PROGRESS:
                // Indeterminate mode must be set before setState(PROGRESS); changing it afterwards
                // does not update the label already shown.
                setText(indeterminateProgressMode ? getContext().getString(R.string.circular_button_progress) : idleText);
                setEnabled(false);
                break;
            case COMPLETE:
                setText(R.string.circular_button_complete);
                setEnabled(false);
                break;
            case FINISHED:
                setText(R.string.circular_button_finished);
                setEnabled(false);
                break;
            default:
                setText(idleText);
                setEnabled(true);
                break;
        }
        // The fade always starts from fully transparent, even when the state did not change.
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        this.indeterminateProgressMode = indeterminateProgressMode;
    }
}
