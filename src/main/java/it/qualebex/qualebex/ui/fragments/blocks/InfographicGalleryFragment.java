/*
 * Shows one news block as a swipeable infographic carousel. bind takes the block's first news item
 * and fills its category chip, description and toolbar title. It then parses the item's JSON data
 * into attachments, which feed setupPager and the page indicators. onCreate borrows a bottom sheet
 * from the host activity, and the description paths use it to show the full text. View and start
 * events fire at most once per news id, and completion events fire only for started ids; three
 * static id lists shared by every instance enforce this. Once onHide puts an id in hiddenIds, none
 * of these events fire for it while it stays there.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rd.PageIndicatorView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentData;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.models.usercontent.Attachment;
import it.qualebex.qualebex.dialog.BottomContentSheetDialog;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InfographicGalleryFragment extends BlockFragment {

    // News ids whose carousel view has already been tracked
    public static final ArrayList<String> viewedIds = new ArrayList<>();
    // News ids whose carousel start has already been tracked
    public static final ArrayList<String> startedIds = new ArrayList<>();
    // News ids whose block has been hidden
    public static final ArrayList<String> hiddenIds = new ArrayList<>();

    /**
     * Cached by bind from getView(); the page-change and description callbacks look up their views
     * through it.
     */
    public View rootView;
    public ViewPager pager;
    public Guideline topGuideline;
    public QualeBexTextView bodyView;
    /**
     * Set in onCreate only when the host is MainActivity or ChannelActivity. When null, bind skips
     * the drag listener, and neither the more link nor the onResume path touches the sheet.
     */
    public BottomContentSheetDialog bottomSheet;
    /**
     * The first news item of the bound block. newsId keys every analytics event and the static
     * lists, and it stays null until bind reaches a non-null item, which turns all tracking off.
     */
    public BlockItemNews news;
    public String newsId;
    /**
     * Set by the cropping callback in bind when the description fits uncropped; onResume then
     * loads the text into the bottom sheet and makes the body clickable.
     */
    public boolean descriptionPending;
    /**
     * When true, onResume jumps the pager back to the first page without animation.
     */
    public boolean pagerResetPending;
    public QualeBexAnalytics analytics;

    /**
     * Rejects null, empty text and the literal word null in any letter case: "NULL" and "" both
     * give false, "abc" gives true.
     */
    public static boolean isValidText(String str) {
        return str != null && !str.equalsIgnoreCase("null") && !str.isEmpty();
    }

    /**
     * The images list must not be empty, because the first entry's URI is read unconditionally;
     * bind calls this only after checking that. Does nothing until bind has found the pager.
     */
    public final void setupPager(List<Attachment> images, boolean showPartner, ContentData.Ratio ratio) {
        if (pager == null) {
            return;
        }

        // Keeps up to five pages on each side of the current one alive, and lets pages draw into
        // the padding and past their bounds, so neighbouring images can show beside the current
        // one.
        pager.setOffscreenPageLimit(5);
        pager.setClipToPadding(false);
        pager.setClipChildren(false);
        pager.setPageTransformer(false, (page, position) -> {
        });
        DisplayUtil displayUtil = new DisplayUtil(getResources(), getContext());

        InfographicPagerAdapter adapter = new InfographicPagerAdapter(images, showPartner);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);

        String uri = images.get(0).getUri();

        // Resizing happens only when the first image has a URI; otherwise the pager size and
        // guideline from the layout are kept.
        if (uri != null && !uri.isEmpty()) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pager.getLayoutParams();

            // Sizes are fractions of DisplayUtil's height. For a height of 2000 px, SQUARE gives
            // 1000x1000, or 800x800 when isNeedResizeForHeight is true. Any other ratio gives
            // 1000x1111, or 800x869, because the int cast truncates 1111.1 and 869.6.
            if (ratio.equals(ContentData.Ratio.SQUARE)) {
                if (displayUtil.isNeedResizeForHeight()) {
                    params.width = (int) (displayUtil.getHeight() / 2.5f);
                    params.height = (int) (displayUtil.getHeight() / 2.5f);
                } else {
                    params.width = (int) (displayUtil.getHeight() / 2.0f);
                    params.height = (int) (displayUtil.getHeight() / 2.0f);
                }
            } else {
                if (displayUtil.isNeedResizeForHeight()) {
                    params.width = (int) (displayUtil.getHeight() / 2.5f);
                    params.height = (int) (displayUtil.getHeight() / 2.3f);
                } else {
                    params.width = (int) (displayUtil.getHeight() / 2.0f);
                    params.height = (int) (displayUtil.getHeight() / 1.8f);
                }
            }

            // On devices that need the height resize the guideline moves up to 64% of the parent;
            // otherwise it sits at 70%.
            if (displayUtil.isNeedResizeForHeight()) {
                topGuideline.setGuidelinePercent(0.64f);
            } else {
                topGuideline.setGuidelinePercent(0.70f);
            }

            // Setting the params again makes the pager lay out with the computed size.
            pager.setLayoutParams(params);
        }
    }

    /**
     * Tracks the total-view event once per news id. The id must be set, must not be hidden and
     * must not yet be in viewedIds, and it is added right after tracking so later shows skip it.
     */
    @Override
    public void onShow() {
        super.onShow();
        if ((newsId == null || !hiddenIds.contains(newsId)) && analytics != null && newsId != null && !viewedIds.contains(newsId)) {
            analytics.track(13, 25, "Info_Carousel_Total_View", newsId);
            viewedIds.add(newsId);
        }
    }

    @Override
    public void bind(Block block) {
        // Binds nothing when the view doesn't exist yet or the block has no news items.
        rootView = getView();
        if (rootView == null || block == null || block.getNewsItems() == null || block.getNewsItems().isEmpty()) {
            return;
        }

        View dragdownView = rootView.findViewById(R.id.progress_container);
        if (bottomSheet != null) {
            bottomSheet.onBottomSheetBehavior(dragdownView);
            // While a finger is down or moving on the progress container the sheet becomes
            // draggable, and lifting or cancelling locks it again. Returning true consumes every
            // touch on that view. BottomSheetBehavior.from throws if the view's layout params
            // carry no BottomSheetBehavior.
            dragdownView.setOnTouchListener((v, event) -> {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(dragdownView);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        behavior.setDraggable(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        behavior.setDraggable(false);
                        break;
                }
                return true;
            });
        }

        QualeBexTextView categoryView;

        pager = rootView.findViewById(R.id.block_info_gallery_pager);

        PageIndicatorView indicators = rootView.findViewById(R.id.block_info_gallery_indicators);
        // The indicator follows the pager; its page count is set later, once the attachments are
        // known.
        indicators.setViewPager(pager);
        topGuideline = rootView.findViewById(R.id.top_guideline);

        // Only the first news item is shown; the block's other items are ignored.
        news = block.getNewsItems().get(0);

        if (news == null) {
            return;
        }

        newsId = news.getId();

        categoryView = rootView.findViewById(R.id.block_info_gallery_category);
        // Chip style by priority: premium tints the existing background, today replaces it with
        // its own drawable, and anything else tints it with the primary colour. With no category,
        // the chip keeps its layout defaults.
        if (news.getCategory() != null) {
            if (news.isPremium()) {
                DrawableCompat.setTint(categoryView.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.dossier_ui_03));
            } else if (news.isToday()) {
                categoryView.setBackground(ContextCompat.getDrawable(getView().getContext(), R.drawable.feature_today_radius));
            } else {
                DrawableCompat.setTint(categoryView.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));
            }
            categoryView.setText(news.getCategory());
        }
        bodyView = rootView.findViewById(R.id.block_info_gallery_body);
        if (news.getDescription() != null && !news.getDescription().isEmpty()) {
            // The callback reports whether the body had to be cropped. Uncropped text hides the
            // more link and leaves the sheet setup to onResume through descriptionPending. Cropped
            // text makes the link open the sheet with the full description and track a plus click.
            bodyView.setCroppedText(Html.fromHtml(news.getDescription()), (cropped, croppedText) -> {
                TextView moreView = rootView.findViewById(R.id.block_info_more);
                if (moreView != null) {
                    if (!cropped) {
                        moreView.setVisibility(View.GONE);
                        descriptionPending = true;
                    } else {
                        moreView.setOnClickListener(view -> {
                            if (bottomSheet != null) {
                                bottomSheet.setContent(news.getDescription());
                                bottomSheet.open();
                                if (analytics != null && newsId != null) {
                                    analytics.track(13, 25, "Info_Carousel_Plus_Click", newsId);
                                }
                            }
                        });
                    }
                }
            });
        }

        // Everything that depends on the JSON data runs inside this try, and any exception is
        // swallowed. Category and description stay bound, but the title, pager and indicators can
        // be left unset.
        try {
            JSONObject rawData = news.getData();
            ContentData data = new ContentData(rawData);
            // Uses the info_toolbar_title string unless the data enables the title and the news
            // title is non-empty.
            String title = getString(R.string.info_toolbar_title);
            if (data.isShowTitle()) {
                if (news.getTitle() != null && !news.getTitle().isEmpty()) {
                    title = news.getTitle();
                }
            }
            if (getActivity() != null) {
                CNToolbar toolbar = CNToolbar.build(getActivity(), rootView);
                if (toolbar != null) {
                    toolbar.setTitle(title, CNToolbar.GRAVITY_LEFT);
                }
            }
            List<Attachment> attachments = data.getAttachments();
            // optString returns an empty string when the related object has no id, and isValidText
            // then turns the partner display off.
            String logoUrl = data.getRelated().optString("id");
            if (attachments != null && !attachments.isEmpty()) {
                boolean showPartner = isValidText(logoUrl);
                setupPager(attachments, showPartner, data.getRatio());
                indicators.setCount(attachments.size());
                QualeBexTextView singleInfoView = rootView.findViewById(R.id.block_info_gallery_single_info);
                // Four attachments give the label "4 immagini".
                singleInfoView.setText(attachments.size() + " immagini");

                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // On the first page the partner separator is shown and the indicator row
                        // hidden; any later page reverses both. Without a partner id, the
                        // separator's visibility is never changed here.
                        if (showPartner) {
                            View partnerView = rootView.findViewById(R.id.separatore);
                            if (partnerView != null) {
                                partnerView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                            }
                        }

                        View counterView = rootView.findViewById(R.id.block_info_gallery_indicators);
                        if (counterView != null) {
                            counterView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_info_gallery;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any host that is not one of these two activity types leaves bottomSheet null; analytics
        // comes from the same activity.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            bottomSheet = ((MainActivity) activity).getBottomContentSheetDialog();
        } else if (activity instanceof ChannelActivity) {
            bottomSheet = ((ChannelActivity) activity).getBottomContentSheetDialog();
        }

        analytics = QualeBexAnalytics.createInstance(activity);
    }

    /**
     * Marks the id hidden and drops its view and start records, so onShow and all three track
     * methods stop firing for it. hiddenIds is appended without a contains check, so repeated
     * hides add duplicate entries; the contains checks give the same results.
     */
    @Override
    public void onHide() {
        super.onHide();
        if (newsId != null) {
            hiddenIds.add(newsId);
            viewedIds.remove(newsId);
            startedIds.remove(newsId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerResetPending && pager != null) {
            pager.setCurrentItem(0, false);
        }
        // Completes the uncropped-description path from bind: the sheet receives the full text,
        // and tapping the body tracks a plus click.
        if (descriptionPending && bodyView != null && bottomSheet != null) {
            if (news != null && news.getDescription() != null && !news.getDescription().isEmpty()) {
                bottomSheet.setContent(news.getDescription());
                bodyView.setOnClickListener(v -> {
                    if (analytics != null && newsId != null) {
                        analytics.track(13, 25, "Info_Carousel_Plus_Click", newsId);
                    }
                });
            }
        }
    }

    /**
     * Fires the completed event on every call for an id that is started and not hidden. Nothing is
     * recorded here, so repeated calls are not filtered.
     */
    public void trackHomeCompleted() {
        if (newsId != null && hiddenIds.contains(newsId)) {
            return;
        }
        if (analytics != null && newsId != null && startedIds.contains(newsId)) {
            analytics.track(13, 25, "Info_Carousel_Completed", newsId);
        }
    }

    /**
     * Uses the same gate as trackHomeCompleted under a different event name; nothing here tells a
     * first completion from later ones.
     */
    public void trackHomeCompletedFirstTime() {
        if (newsId != null && hiddenIds.contains(newsId)) {
            return;
        }
        if (analytics != null && newsId != null && startedIds.contains(newsId)) {
            analytics.track(13, 25, "Info_Carousel_Completed_First_Time", newsId);
        }
    }

    /**
     * Records the start once per id. It must run before either completion method, because those
     * fire only for ids in startedIds.
     */
    public void trackHomeStart() {
        if (newsId != null && hiddenIds.contains(newsId)) {
            return;
        }
        if (analytics != null && newsId != null && !startedIds.contains(newsId)) {
            analytics.track(13, 25, "Info_Carousel_Start", newsId);
            startedIds.add(newsId);
        }
    }
}
