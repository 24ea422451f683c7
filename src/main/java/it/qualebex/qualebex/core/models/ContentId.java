/*
 * Identifies a content item by its id together with a domain, so the same item from the same
 * domain compares and hashes as equal in collections. The pair can be passed between components as
 * a Parcelable. The ContentDetails and BlockItemNews constructors reduce their base URL to a
 * domain, and getUrl maps the domain back to a base URL to rebuild the content address.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;

public class ContentId implements Parcelable {
	public final String id;
	public final String domain;

	/**
	 * Costruttore dell'ID. Vengono valorizzate le informazioni
	 * @param id L'Id dell'oggetto
	 * @param domain Il dominio per la classe
	 */
	public ContentId(String id, String domain) {
		this.id = id;
		this.domain = domain;
	}

	/**
	 * Costruttore alternativo che permette di utilizzare la classe ContentDetails
	 * @param contentDetails L'oggetto che contiene le informazioni del contenuto
	 */
	public ContentId(ContentDetails contentDetails) {
		this.id = contentDetails.getId();
		this.domain = APICtrl.getDomain(contentDetails.getBaseUrl());
	}

	public ContentId(BlockItemNews blockItemNews) {
		this.id = blockItemNews.getId();
		this.domain = APICtrl.getDomain(blockItemNews.getBaseUrl());
	}

	public String getId() {
		return id;
	}

	public String getDomain() {
		return domain;
	}

	public String getUrl() {
		// Goes through the domain, so the result uses whatever base URL APICtrl maps the domain
		// to, not necessarily the one the id was built from.
		return ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(domain), id);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ContentId))
			return false;
		
		ContentId otherId = (ContentId)other;
		// Expects this id and domain to be non-null; the comparison looks at the domain only,
		// never at a base URL.
		return this.id.equals(otherId.id) && this.domain.equals(otherId.domain);
	}

	@Override
	public int hashCode() {
		int result = id != null ? id.hashCode() : 0;
		result = 31 * result + (domain != null ? domain.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(domain);
	}

	public ContentId(Parcel in) {
		super();

		id = in.readString();
		domain = in.readString();
	}

	public static final Creator<ContentId> CREATOR = new Creator<ContentId>() {
		@Override
		public ContentId createFromParcel(Parcel in) {
			return new ContentId(in);
		}

		@Override
		public ContentId[] newArray(int size) {
			return new ContentId[size];
		}
	};
}
