/*
 * Shows a film's rating and a block of labelled details built as HTML. bind scales the ranking by
 * 5 for the rating bar and joins one formatRow result per field, from duration through cast. It
 * converts the HTML to styled text: HtmlHelper on Android N and later, the deprecated
 * Html.fromHtml on older versions. FilmInfoItem wraps the FilmInfo taken from ContentDetails and
 * can be parcelled.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import html.HtmlHelper;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.FilmInfo;

public class FilmInfoHolder extends ItemHolder {

    public static final int FILM_INFO_TYPE = newType();

    public final TextView infoText;
    public final RatingBar ratingBar;

    public FilmInfoHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_content_film_info);
        
        infoText = itemView.findViewById(AppResources.id.film_info);
        ratingBar = itemView.findViewById(AppResources.id.rating_bar);
    }

    public void bind(FilmInfoItem item) {
        FilmInfo filmInfo = item.filmInfo;

        // The ranking is multiplied by 5, so 0.6 becomes 3.0.
        ratingBar.setRating((float) filmInfo.getRanking() * 5F);

        // Null or empty values add nothing, so missing fields leave no blank row. Only the cast
        // row, which comes last, is built without a trailing <br/>.
        String htmlText = formatRow(AppResources.string.duration, filmInfo.getDuration(), true)
                    .concat(formatRow(AppResources.string.year, filmInfo.getYear(), true))
                    .concat(formatRow(AppResources.string.exit_date, filmInfo.getDate(), true))
                    .concat(formatRow(AppResources.string.genre, filmInfo.getMovieGenre(), true))
                    .concat(formatRow(AppResources.string.direction, filmInfo.getDirection(), true))
                    .concat(formatRow(AppResources.string.screenplay, filmInfo.getScreenplay(), true))
                    .concat(formatRow(AppResources.string.country, filmInfo.getCountry(), true))
                    .concat(formatRow(AppResources.string.cast, filmInfo.getCast(), false));

        // The version check picks the conversion call; both paths give the TextView styled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            infoText.setText(HtmlHelper.fromHtml(htmlText));
        } else {
            @SuppressWarnings("deprecation")
            Spanned spanned = Html.fromHtml(htmlText);
            infoText.setText(spanned);
        }
    }

    /**
     * Builds "<b>Title</b>: value", plus "<br/>" when addLineBreak is true. A duration of "120
     * min" gives "<b>Duration</b>: 120 min<br/>" when the resource reads "Duration". The value
     * goes in as raw HTML, so any markup in it is interpreted.
     */
    public final String formatRow(int titleStringId, String value, boolean addLineBreak) {
        String formattedText = "";
        if (value != null && !value.isEmpty()) {
            String infoTitle = itemView.getContext().getString(titleStringId);
            formattedText  = "<b>" + infoTitle + "</b>: " + value + (addLineBreak ? "<br/>" : "");
        }
        return formattedText;
    }

    public static class FilmInfoItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<FilmInfoItem> CREATOR = new FilmInfoItemCreator();

        public final FilmInfo filmInfo;

        /**
         * Rebuilds the FilmInfo with its class loader, the counterpart of writeToParcel.
         */
        public FilmInfoItem(Parcel in) {
            filmInfo = in.readParcelable(FilmInfo.class.getClassLoader());
        }

        public FilmInfoItem(ContentDetails contentDetails) {
            filmInfo = contentDetails.getFilmInfo();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(filmInfo, flags);
        }
    }
}
