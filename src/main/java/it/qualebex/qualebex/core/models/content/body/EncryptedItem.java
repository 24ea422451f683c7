package it.qualebex.qualebex.core.models.content.body;

import org.jsoup.nodes.Node;

/**
 * The encrypted part of a premium article, kept as given: the root node of the document, the
 * selector of the element the preview belongs in, the iv and hash of the encrypted text, and the
 * preview node of the script. Nothing is decrypted here.
 */
public class EncryptedItem extends BodyItem {

    public final Node root;
    public final String previewSelector;
    public final String iv;
    public final String hash;
    public final Node preview;

    /**
     * The nodes are kept by reference, so later edits to the parsed document show through them.
     */
    public EncryptedItem(String type, Node root, String previewSelector, String iv, String hash, Node preview) {
        super(type);
        this.root = root;
        this.previewSelector = previewSelector;
        this.iv = iv;
        this.hash = hash;
        this.preview = preview;
    }
}
