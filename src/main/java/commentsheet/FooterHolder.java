/*
 * Wraps a footer view built by the caller, adding no state or binding of its own.
 */
package commentsheet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FooterHolder extends RecyclerView.ViewHolder
{
    public FooterHolder(View itemView)
    {
        super(itemView);
    }
}
