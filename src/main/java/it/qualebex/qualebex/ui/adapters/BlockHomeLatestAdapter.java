/*
 * Shows a RecyclerView list with a switch header at position 0, followed by channels from one of
 * two lists, today or local, chosen by latestSelected. The header's SwitchCompat starts checked
 * and forwards its changes to the BlockHomeLatestListener. updateData only flips the flag, so the
 * adapter must be notified separately before the row count changes. Each channel row shows its
 * title, a relative creation time, an attribution line made of a styled label and a bold source
 * name with its logo, and a square image. A click on the row goes to a shared click listener.
 */
package it.qualebex.qualebex.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.listener.BlockHomeLatestListener;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BlockHomeLatestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean latestSelected;

    public final BlockHomeLatestListener listener;

    /**
     * Only setData appends to these lists and only clearData empties them. The same lists back
     * both getItemCount and binding.
     */
    public final ArrayList todayChannels = new ArrayList();
    public final ArrayList localChannels = new ArrayList();

    public BlockHomeLatestAdapter( BlockHomeLatestListener listener ) {

        this.listener = listener;
    }

    public void clearData() {

        todayChannels.clear();
        localChannels.clear();
    }

    @Override
    public int getItemCount() {

        // One extra row for the header: with 3 today channels and latestSelected true, the count
        // is 4.
        return 1 + ( latestSelected ? todayChannels : localChannels ).size();
    }

    @Override
    public long getItemId( int position ) {

        return position;
    }

    @Override
    public int getItemViewType( int position ) {

        if( position == 0 ) {

            // View type -1 marks the header and 0 marks a channel row; onCreateViewHolder branches
            // on these values.
            return -1;
        }
        else {

            return 0;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData( List<Channel> todayData, List<Channel> localData ) {

        // Appends rather than replaces, so a second call without clearData first duplicates every
        // channel.
        todayChannels.addAll( todayData );
        localChannels.addAll( localData );

        notifyDataSetChanged();
    }

    /**
     * Only changes which list is read; no notify is issued here.
     */
    public void updateData( boolean latest ) { latestSelected = latest; }

    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder viewHolder, int position ) {

        // The header holder is a SwitchViewHolder and needs no binding here.
        if( ! ( viewHolder instanceof LatestViewHolder) ) return;

        final LatestViewHolder holder = (LatestViewHolder) viewHolder;

        final ArrayList channelList;

        Channel channel = null;

        // Position 0 is the switch header, so channels start at index position - 1
        if( latestSelected ) {

            int n1 = todayChannels.size();
            int n2 = position;

            channelList = todayChannels;

            // Example: with 3 channels, positions 1 to 3 map to indices 0 to 2. A position past
            // the list size leaves channel null and the row unbound.
            if( n1 >= position ) {

                channel = (Channel) channelList.get( n2 -1 );
            }
        }
        else {

            int n3 = localChannels.size();
            int n4 = position;

            channelList = localChannels;

            if( n3 >= position ) {

                channel = (Channel) channelList.get( n4 -1 );
            }
        }

        if( channel != null ) {

            holder.titleView.setText( channel.getTitle( ) );

            // Builds a relative time phrase from the creation timestamp and replaces each right
            // single quotation mark (U+2019) with a plain apostrophe.
            String info = DateUtils.getRelativeTimeSpanString( channel

                    .getCreated( ).getTime() ).toString( ).replaceAll("\u2019","'");

            holder.infoView.setText( info );

            Context context = holder.itemView.getContext();

            final int baseColor =

                    ContextCompat.getColor( holder.itemView.getContext( ),

                            AppResources.color.text_03 );

            // The attribution line is the redaction label in regular 14sp text_03 style, then a
            // space, then the source name in bold 14sp text_01 style. Each span covers its whole
            // string.
            final SpannableString SPants = new SpannableString( context.getString(AppResources.string.redaction) );

            // The typeface is loaded from assets again on every bind.
            final Typeface RegularTypeface =

                    Typeface.createFromAsset( holder.itemView.getContext( ).getAssets( ), "fonts/Inter-Regular.ttf" );

            final CustomTypefaceSpan regularFont = new CustomTypefaceSpan( RegularTypeface );
            SPants.setSpan( regularFont, 0, SPants.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

            final AbsoluteSizeSpan size = new AbsoluteSizeSpan( DisplayUtil.spToPx( 14.0f, holder.itemView.getContext( ) ) );
            SPants.setSpan( size, 0, SPants.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

            final ForegroundColorSpan color = new ForegroundColorSpan( baseColor );
            SPants.setSpan( color, 0, (SPants.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

            final SpannableString SPname;

            SpannableStringBuilder sb = new SpannableStringBuilder();

            sb.append( SPants );
            sb.append(" ");

            // Today channels get a fixed logo image and the name Today. Other channels load the
            // holder's shared avatar URL and a fixed name.
            if( channel.isToday( ) ) {

                String url = "https://images.example/~shared/images/v2015/avatars/network-today.png";

                ImageLoader.loadUrlWithMask( url , AppResources.drawable.placeholder_mask_35,

                        AppResources.drawable.img_placeholder, holder.logoView );

                SPname = new SpannableString( "Today" );
            }
            else {

                final String avatar_url = LatestViewHolder.avatarUrl;

                ImageLoader.loadUrlWithMask( avatar_url, AppResources.drawable.placeholder_mask_35,

                        AppResources.drawable.img_placeholder, holder.logoView );

                SPname = new SpannableString( "RiverPost" );
            }


            final Typeface BoldTypeface =

                    Typeface.createFromAsset( holder.itemView.getContext( ).getAssets( ), "fonts/Inter-Bold.ttf" );

            final CustomTypefaceSpan BoldFont = new CustomTypefaceSpan( BoldTypeface );
            SPname.setSpan( BoldFont, 0, SPname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

            final AbsoluteSizeSpan size2 = new AbsoluteSizeSpan( DisplayUtil.spToPx( 14.0f, holder.itemView.getContext( ) ) );
            SPname.setSpan(size2, 0, (SPname.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            final ForegroundColorSpan colorname = new ForegroundColorSpan(

                    ContextCompat.getColor( holder.itemView.getContext( ), AppResources.color.text_01 ) );
            SPname.setSpan( colorname, 0, SPname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

            sb.append( SPname );

            holder.infoTitleView.setText( sb );

            // The channel image is requested as the square crop at medium quality.
            final String square = new ContentImage( channel.getImageUrl() ).getSquare( ContentImage.Quality.MID );

            ImageLoader.load( square, holder.imageView );

            // A new click listener is set on every bind, replacing the one left from the holder's
            // previous channel.
            holder.itemView.setOnClickListener( new SharedClickListener( 20, channel, holder.itemView ) );
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( @NonNull ViewGroup viewGroup, int viewType ) {

        // The header's switch is set checked when its holder is created and reports changes to the
        // BlockHomeLatestListener.
        if( viewType == -1 ) {

            View view = LayoutInflater.from( viewGroup.getContext( ) )

                    .inflate(AppResources.layout.item_block_latest_switch, viewGroup, false);

            RecyclerView.ViewHolder holder = new SwitchViewHolder( view );

            SwitchCompat switchButton = (SwitchCompat) holder.itemView.findViewById(AppResources.id.fragment_block_switch);

            switchButton.setChecked( true );

            switchButton.setOnCheckedChangeListener( new listeners.SwitchCheckedListener( listener, 1 ) );

            return holder;
        }
        else {

            return new LatestViewHolder( viewGroup );
        }
    }
}
