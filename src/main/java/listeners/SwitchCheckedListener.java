package listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.ui.listener.BlockHomeLatestListener;

/**
 * The switch at the top of the latest news: kind 1 shows the today news when on, the local ones
 * when off.
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final BlockHomeLatestListener listener;
    public final int kind;

    public SwitchCheckedListener(BlockHomeLatestListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        listener.onShowToday(isChecked);
    }
}
