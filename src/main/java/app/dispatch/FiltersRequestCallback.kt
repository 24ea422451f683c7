/*
 * Routes completion events from three callback interfaces to screen-specific handlers, using the
 * values fixed at construction. For onAllFinished, selector picks the branch: 25 fills a
 * FeedWizardActivity, 27 fills an EditFollowFragment's search adapter, and any other value sets up
 * a FilteredActivity. onCrop and onResolve ignore selector and cast target and argument straight
 * to a HeadPageFragment with a View, and to an UploadFragment with a mutable string list. A
 * mismatch between selector, target and argument types throws ClassCastException when the callback
 * fires.
 */
package app.dispatch

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.Toast
import it.qualebex.qualebex.R
import it.qualebex.qualebex.core.models.Dislike
import it.qualebex.qualebex.core.models.fiters.Filter
import it.qualebex.qualebex.core.models.fiters.FiltersGroup
import it.qualebex.qualebex.ui.activities.FeedWizardActivity
import it.qualebex.qualebex.ui.content.pages.HeadPageFragment
import it.qualebex.qualebex.ui.feed.EditFollowFragment
import it.qualebex.qualebex.ui.filtered.FilteredActivity
import it.qualebex.qualebex.ui.filtered.SearchResultAnimationListener
import it.qualebex.qualebex.ui.fragments.UploadFragment
import it.qualebex.qualebex.ui.views.QualeBexTextView
import it.qualebex.qualebex.utils.UriResolver
import it.qualebex.network.MultipleCoreRequests
import java.util.Collections

/**
 * Shared callback that forwards to one of several handlers, chosen by [selector];
 * [target] and [argument] carry the values each handler needs.
 */
class FiltersRequestCallback(
    val selector: Int, val target: Any?, val argument: Any?
) : MultipleCoreRequests.MultipleCoreRequestsResponse, QualeBexTextView.OnCroppedListener,
    UriResolver.OnResolveEnds {

    /**
     * In branches 25 and 27 only a null result counts as failure, and the successfully flag is
     * ignored; only the default branch checks the flag.
     */
    override fun onAllFinished(successfully: Boolean) {
        when (selector) {
            25 -> {
                val contextHandler = target as FeedWizardActivity
                val ctrlRequest = argument as MultipleCoreRequests.CtrlRequest<*>
                if (ctrlRequest.result != null) {
                    contextHandler.showItems(ctrlRequest.result as List<*>)
                } else {
                    Toast.makeText(contextHandler.context, R.string.error_loading, Toast.LENGTH_SHORT).show()
                }
            }
            27 -> {
                val editFollowFragment = target as EditFollowFragment
                val ctrlRequest = argument as MultipleCoreRequests.CtrlRequest<*>
                if (ctrlRequest.result != null) {
                    // Copies the result into a new ArrayList, so the adapter gets its own list
                    // rather than the request's result list.
                    val resultList = ArrayList<Dislike>()
                    resultList.addAll(ctrlRequest.result as List<Dislike>)
                    // With no adapter, the loaded data is dropped and no error is shown.
                    if (editFollowFragment.searchAdapter != null) {
                        editFollowFragment.searchAdapter.setDislikeData(resultList)
                        editFollowFragment.searchAdapter.notifyDataSetChanged()
                        editFollowFragment.searchAdapter.showDislikeProgress(false)
                    }
                } else {
                    Toast.makeText(editFollowFragment.context, R.string.error_loading, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val filteredActivity = target as FilteredActivity
                val ctrlRequest = argument as MultipleCoreRequests.CtrlRequest<*>
                // On failure the activity is finished, and the return keeps later steps from
                // touching its views.
                if (!successfully) {
                    Toast.makeText(filteredActivity.context, R.string.error_loading, Toast.LENGTH_SHORT).show()
                    filteredActivity.finish()
                    return
                }
                // A null result leaves filtersGroup null, which skips the default selection below.
                filteredActivity.filtersGroup = ctrlRequest.result as FiltersGroup?
                filteredActivity.progressView.visibility = View.GONE
                filteredActivity.searchResultView.visibility = View.VISIBLE
                filteredActivity.contentFragment = filteredActivity.getContentFragment()
                val filtersGroup = filteredActivity.filtersGroup
                val mSelectedTypes = filteredActivity.selectedTypes
                // Defaults are applied only when both lists are non-empty. For example, single [A,
                // B] and multi [X] give selected filter A and types [X]. An empty multi list
                // leaves both selections unchanged.
                if (filtersGroup != null && filtersGroup.singleChoiceFilters != null && !filtersGroup.singleChoiceFilters.isEmpty() && filtersGroup.multiChoiceFilters != null && !filtersGroup.multiChoiceFilters.isEmpty()) {
                    val filter1 = filtersGroup.singleChoiceFilters[0] as Filter
                    filteredActivity.applySelectedFilter(filter1)
                    val selectedTypes = ArrayList(Collections.singleton(filtersGroup.multiChoiceFilters[0] as Filter))
                    // Clearing and refilling the activity's own list keeps the same list object,
                    // so anything already holding selectedTypes sees the new contents.
                    mSelectedTypes.clear()
                    mSelectedTypes.addAll(selectedTypes)
                }
                val contentFragment = filteredActivity.contentFragment
                if (contentFragment != null) {
                    contentFragment.selectedFilter = filteredActivity.selectedFilter
                    contentFragment.selectedTypes = mSelectedTypes
                    // Clears any query so the first page is requested with only the chosen filter
                    // and types.
                    contentFragment.query = ""
                    contentFragment.requestFirstPage()
                }
                val anim = AnimationUtils.loadAnimation(filteredActivity.context, R.anim.in_top_to_bottom)
                anim.setAnimationListener(SearchResultAnimationListener(filteredActivity))
                val v = filteredActivity.findViewById<View>(R.id.search_result_container)
                // If the container view is not found, the animation is skipped.
                v?.startAnimation(anim)
            }
        }
    }

    override fun onCrop(isCropped: Boolean, text: CharSequence) {
        val h = target as HeadPageFragment
        val container = argument as View
        // When the text is not cropped, the header drops its weight and wraps its content, and the
        // content view takes the parent's full height.
        if (!isCropped) {
            val params = h.headerView.layoutParams as LinearLayout.LayoutParams
            params.weight = 0f
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            h.headerView.layoutParams = params
            h.contentView.setHeight(LinearLayout.LayoutParams.MATCH_PARENT)
        }
        // Content loads in both cases after any layout change. Alpha is set to 1 first because the
        // animation does not change the view's alpha property, so the view stays visible once the
        // 350 ms fade-in ends.
        h.contentView.load(h.content.source)
        container.alpha = 1f
        val anim = AlphaAnimation(0f, 1f)
        anim.duration = 350L
        container.startAnimation(anim)
    }

    override fun onResolve(result: List<Any?>) {
        val uploadFragment = target as UploadFragment
        val mediaUrls = argument as MutableList<String>
        if (result.isNotEmpty()) {
            for (`object` in result) {
                val url = `object` as String
                // Matched case-insensitively. Each marker shows one toast and is not added, so [a,
                // "file_not_supported", b] adds a and b and shows one toast.
                if (url.equals("FILE_NOT_SUPPORTED", ignoreCase = true)) {
                    Toast.makeText(uploadFragment.context, R.string.error_generic_file_type, Toast.LENGTH_LONG).show()
                } else {
                    mediaUrls.add(url)
                }
            }
            if (mediaUrls.isNotEmpty()) {
                // Passes the whole argument list, not only the URLs added in this call.
                uploadFragment.addNewMedia(mediaUrls)
            }
        }
        // Progress is hidden on every path, including an empty result.
        uploadFragment.uploadListener.showProgress(false)
    }
}
