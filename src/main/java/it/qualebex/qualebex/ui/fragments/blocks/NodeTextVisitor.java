package it.qualebex.qualebex.ui.fragments.blocks;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.rest.CoreResponseListener;

/**
 * Shared callback; the type of the target depends on the interface in use
 */
public final class NodeTextVisitor implements MeasureView.OnMeasureListener, QualeBexTextView.OnCroppedListener, Response.ErrorListener {

  /**
   * Cast to NewsSingleFragment, CoreResponseListener or AppCompatImageView by the
   * callback in use; a wrong type throws ClassCastException.
   */
  public final Object target;

  public NodeTextVisitor(Object target) {
    this.target = target;
  }

  @Override
  public void onCrop(boolean crop, CharSequence text) {
    NewsSingleFragment fragment = (NewsSingleFragment) target;
    // Only the not-cropped case is acted on; a cropped text is ignored.
    if (!crop) fragment.onTextNotCropped();
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    ((CoreResponseListener) target).onError(error);
  }

  @Override
  public void onMeasure(int width, int height) {
    ((AppCompatImageView) target).getLayoutParams().height = height;
  }
}
