package it.qualebex.qualebex.ui.fragments.blocks;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.rest.CoreResponseListener;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.NodeVisitor;

/**
 * Shared callback; the type of the target depends on the interface in use
 */
public final class NodeTextVisitor implements MeasureView.OnMeasureListener, QualeBexTextView.OnCroppedListener, Response.ErrorListener, NodeVisitor {

  /**
   * Cast to StringBuilder, NewsSingleFragment, CoreResponseListener or AppCompatImageView by the
   * callback in use; a wrong type throws ClassCastException.
   */
  public final Object target;

  public NodeTextVisitor(Object target) {
    this.target = target;
  }

  @Override
  public void head(Node node, int depth) {
    Element.g(node, (StringBuilder) target);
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

  @Override
  public void tail(Node node, int depth) {
    NodeVisitor.super.tail(node, depth);
  }
}
