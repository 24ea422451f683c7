/*
 * Shows notifications in a RecyclerView, with each notification's getType() used as its view type.
 * onCreateViewHolder wires click listeners and the icon for that type once per holder, and bind
 * fills the texts, avatar and background each time a row is shown. The holder's constructor stores
 * the typefaces on the adapter, and bind reads them from there. addAll and clear only change the
 * list and do not notify the adapter, so refreshing the view is left to the caller.
 */
package it.qualebex.qualebex.ui.notifications;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import callbacks.HolderClickListener;
import callbacks.ViewClickListener;

/**
 * notifications adapter
 */

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsHolder> {

    /**
     * It is a non-static inner class, so the constructor and bind can write and read the adapter's
     * shared typeface fields.
     */
    public class NotificationsHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView descriptionView;
        public final TextView infoView;
        public final AppCompatImageView imageView;
        public final View backgroundView;
        public final TextView distanceView;
        public final QualeBexTextView placeholderNameView;


        // view types: 0 news, 1 comment liked, 2 reply to comment, 3 followed, 4 content liked, 5 reply to you
        public NotificationsHolder(View itemView, int viewType) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            infoView = itemView.findViewById(R.id.info);
            imageView = itemView.findViewById(R.id.image);
            // The icon stays a local variable because it is set only here, once per view type, and
            // bind never changes it.
            AppCompatImageView iconView = itemView.findViewById(R.id.notification_icon);
            backgroundView = itemView.findViewById(R.id.notification_background);
            distanceView = itemView.findViewById(R.id.distance);
            placeholderNameView = itemView.findViewById(R.id.profile_placeholder_name);

            // Each new holder reloads both fonts from assets and overwrites the adapter-wide
            // fields, so every holder's bind uses the last pair loaded.
            semiBoldTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/Figtree-SemiBold.ttf");
            regularTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(),"fonts/Figtree-Regular.ttf");

            // Each type passes its own integer codes to ViewClickListener for the row's click area
            // and for the image; the type 2 reply row uses 1 and 2.
            if (viewType == 2){
                itemView.findViewById(R.id.click_view).setOnClickListener(new ViewClickListener(this, itemView, 1));
                iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.corner_down_right_black));
                DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.link_blue));

                imageView.setOnClickListener(new ViewClickListener(this, itemView, 2));
            }

            if (viewType == 5){
                itemView.findViewById(R.id.click_view).setOnClickListener(new ViewClickListener(this, itemView, 3));
                iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.btn_popup_message));
                // Drawable tinting defaults to SRC_IN, so a transparent tint makes this icon fully
                // invisible; the same holds for type 3 below.
                DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));

                imageView.setOnClickListener(new ViewClickListener(this, itemView, 4));
            }


             // News rows use HolderClickListener with code 0 and set no listener on the image.
             if (viewType == 0){
                itemView.findViewById(R.id.click_view).setOnClickListener(new HolderClickListener(this, 0));
                iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.rss_black));
                DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));

            }

            if (viewType == 1){
                itemView.findViewById(R.id.click_view).setOnClickListener(new ViewClickListener(this, itemView, 5));
                iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.heart_filled_black));
                DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.like_color));
                imageView.setOnClickListener(new ViewClickListener(this, itemView, 6));
            }

            // A liked-content row has the same heart icon and tint as type 1, but its row click
            // goes through HolderClickListener with code 1.
            if (viewType == 4){
                itemView.findViewById(R.id.click_view).setOnClickListener(new HolderClickListener(this, 1));
                iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.heart_filled_black));
                DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.like_color));
                imageView.setOnClickListener(new ViewClickListener(this, itemView, 7));
            }
            // The "Notification Thread" screen is tracked each time a type 3 holder is created,
            // not each time one is bound.
            if (viewType == 3){
                itemView.findViewById(R.id.click_view).setOnClickListener(new ViewClickListener(this, itemView, 8));
                ((MainAppLauncher) itemView.getContext().getApplicationContext()).getAnalytics().trackScreen("Notification Thread");
                iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.btn_popup_plus_user));
                DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.transparent));
                imageView.setOnClickListener(new ViewClickListener(this, itemView, 0));
            }

        }



        /**
         * Type 0 fills the title, image, description and distance from the notification itself.
         * Types 1 to 5 build a styled "user action" title and choose between an avatar and a
         * placeholder. Every type then gets a relative date and a background that depends on
         * whether it has been read. The viewType passed in must match the one the holder was
         * created with.
         */
        public void bind(Notification notification, int viewType) {
            if (viewType == 0) {
                titleView.setText(notification.getTitle());
                ImageLoader.loadUrlWithMask(notification.getImage(),R.drawable.placeholder_mask_80,R.drawable.img_placeholder,(ImageViewWithMask) imageView);
                imageView.setVisibility(View.VISIBLE);

                // Only the first two hyphen-separated pieces are used. "Centre - 2 km" gives
                // "Centre " (untrimmed) and "2 km", and "A-B-C" drops "C". "abc-" splits into just
                // ["abc"], so parts[1] throws; the catch then leaves "abc" as the description and
                // does not change the distance.
                if (notification.getDescription() != null && notification.getDescription().contains("-")){
                    try {
                        String [] parts = notification.getDescription().split("-");
                        String startPart = parts[0];
                        descriptionView.setText(startPart);
                        String endPart = parts[1].trim();
                        distanceView.setText(endPart);
                    }catch (Exception ignored){
                    }
                }else if (notification.getDescription() != null){
                    descriptionView.setText(notification.getDescription());
                }

            }

            if(viewType == 1 || viewType == 2 || viewType == 3 || viewType == 4 || viewType == 5){
                Context context = itemView.getContext();
                SpannableStringBuilder sb = new SpannableStringBuilder();
                SpannableString userName = new SpannableString(notification.getSourceUserName());


                // The whole user name is drawn in the semibold face, and the action text after it
                // uses the regular face.
                userName.setSpan(new CustomTypefaceSpan(semiBoldTypeface), 0 , userName.length() ,   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString actionToNotification = null;

                // Types 1 to 5 each pick a string here; the null check below only guards against a
                // type this switch does not handle.
                switch(viewType){
                    case 1:
                        actionToNotification = new SpannableString(context.getString(R.string.user_comment_like));
                        break;

                    case 2:
                        actionToNotification = new SpannableString(context.getString(R.string.replyed_to_your_comment));
                        break;
                    case 5:
                        actionToNotification = new SpannableString(context.getString(R.string.user_comment_reply_you));
                        break;
                    case 4:
                        actionToNotification = new SpannableString(context.getString(R.string.user_content_like));
                        break;
                    case 3:
                        actionToNotification = new SpannableString(context.getString(R.string.follow_your_account));
                        break;
                }

                sb.append(userName);
                sb.append(" ");

                if (actionToNotification != null) {

                    actionToNotification.setSpan(new CustomTypefaceSpan(regularTypeface), 0, actionToNotification.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // AbsoluteSizeSpan with an int takes pixels, so 14sp is converted first to
                    // keep the action text at a scaled 14sp.
                    actionToNotification.setSpan(new AbsoluteSizeSpan(DisplayUtil.spToPx(14f, context)), 0, actionToNotification.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(actionToNotification);
                }

                titleView.setText(sb);

                // An image is loaded only when the flag is set and the URL is non-empty; every
                // other case falls back to the name placeholder.
                if (notification.isHasPicture()){
                    if (notification.getImage() != null && !notification.getImage().isEmpty()) {
                        ImageLoader.loadUrlWithMask(notification.getImage(), R.drawable.placeholder_mask_80, (ImageViewWithMask) imageView, new NotificationImageLoadListener(this, notification));
                        // The image is shown at once; if loading fails,
                        // NotificationImageLoadListener.onError swaps in the placeholder later.
                        imageView.setVisibility(View.VISIBLE);
                        placeholderNameView.setVisibility(View.GONE);
                    } else {
                        placeholderNameView.setText(UserUtils.getAuthorPlaceholder(notification.getSourceUserName()));
                        placeholderNameView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                    }
                }else {
                    placeholderNameView.setText(UserUtils.getAuthorPlaceholder(notification.getSourceUserName()));
                    placeholderNameView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);

                }


            }

             // Types 1, 2 and 5 describe their target, while type 4 and any unknown type reuse the
             // title. Type 0 was filled above, and type 3 leaves the description untouched.
             if (viewType == 2 || viewType == 5 || viewType == 1){
                descriptionView.setText(notification.getDestinationDescription());


            }else if (viewType != 3 && viewType != 0){
                descriptionView.setText(notification.getTitle());
            }

            // The relative span comes out like "5 minutes ago", and any right single quotation
            // mark in it is replaced with a plain apostrophe.
            infoView.setText(DateUtils.getRelativeTimeSpanString(notification.getDate().getTime()).toString().replaceAll("’", "'"));

            if (!notification.isRead()) {
                // Unread rows use a translucent blue derived from the link colour. Any parse
                // failure falls through to the transparent background, just like a read row.
                String colorInString = String.format("#%08x", ContextCompat.getColor(itemView.getContext(), R.color.link_blue)).replace("#ff", "#14");
                try {
                    backgroundView.setBackgroundColor(Color.parseColor(colorInString));
                    // Returning here skips the transparent reset below.
                    return;
                } catch (IllegalArgumentException ignored) {/**/}
            }
            // Holders are recycled, so a read row must clear any unread tint left from a previous
            // bind.
            backgroundView.setBackgroundColor(ContextCompat.getColor(backgroundView.getContext(), android.R.color.transparent));
        }


    }



    /**
     * Adapter positions index this list directly, and it also decides each position's view type.
     */
    public final ArrayList<Notification> items = new ArrayList<>();

    /**
     * Both typefaces are null until the first holder is created.
     */
    public Typeface semiBoldTypeface;
    public Typeface regularTypeface;

    @NonNull
    @Override
    public NotificationsHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_notification, viewGroup, false);

        return new NotificationsHolder(view,viewType);
    }



    @Override
    public void onBindViewHolder(@NonNull NotificationsHolder holder, int position) {
        // The type is read again from the item, so bind's branches match how onCreateViewHolder
        // wired this holder.
        holder.bind(items.get(position),getItemViewType(position));
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * add all function
     *
     * @param collection notifications to add
     */
    public void addAll(List<Notification> collection) {
        items.addAll(collection);
    }

    /**
     * clear function
     */
    public void clear() {
        items.clear();
    }


    @Override
    public int getItemViewType(int position) {

        // The model's type is used as-is. A value outside 0 to 5 still gets a holder, but with no
        // click listener or icon, and its description is set from the title.
        return items.get(position).getType();

    }

}
