package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.ContentDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of content details together with the page and element totals reported by the API.
 */
public class ContentsDetailsPage implements Parcelable {
	public final ArrayList<ContentDetails> elements;
	public final int pagesCount;
	public final int elementsCount;

	/**
	 * Il costruttore della classe ContentsDetailsPage. In questo caso acquisisce le informazioni basilari utili per la costruzione della pagina
	 * e dell'overview della pagina.
	 * @param baseUrl L'url fornito da cui dovranno essere recuperati i dati per la pagina
	 * @param json L'oggetto JSON dal quale bisognerà recuperare le informazioni relative alla pagina da visualizzare.
	 */
	public ContentsDetailsPage(String baseUrl, JSONObject json) {
		try {
			// A missing "objects" array makes the whole page fail, with the exception rethrown
			// unchecked.
			JSONArray objects = json.getJSONArray("objects");
			elements = new ArrayList<>();

			for (int i = 0; i < objects.length(); ++i) {
				elements.add(new ContentDetails(baseUrl, objects.getJSONObject(i)));
			}

			// Missing totals default to 0.
			pagesCount = json.optInt("pages", 0);
			elementsCount = json.optInt("elements", 0);
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public ArrayList<ContentDetails> getElements() {
		return elements;
	}

	public int getPagesCount() {
		return pagesCount;
	}

	public int getElementsCount() {
		return elementsCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fields are written in this order; the Parcel constructor must read them back in the
		// same order: pagesCount, elementsCount, then the list.
		dest.writeInt(pagesCount);
		dest.writeInt(elementsCount);
		dest.writeTypedList(elements);
	}
	
	public ContentsDetailsPage(Parcel in) {
		super();

		pagesCount = in.readInt();
		elementsCount = in.readInt();
		// Rebuilds each element through ContentDetails.CREATOR, so ContentDetails must write and
		// read its fields symmetrically.
		elements = in.createTypedArrayList(ContentDetails.CREATOR);
	}

	// Rilancia l'eccezione senza doverla dichiarare
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	public static final Creator<ContentsDetailsPage> CREATOR = new Creator<ContentsDetailsPage>() {
		@Override
		public ContentsDetailsPage createFromParcel(Parcel in) {
			return new ContentsDetailsPage(in);
		}

		@Override
		public ContentsDetailsPage[] newArray(int size) {
			return new ContentsDetailsPage[size];
		}
	};
}
