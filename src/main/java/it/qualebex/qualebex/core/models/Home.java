package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
    L'obiettivo di questa classe sarà quello di costruire i blocchi con i rispettivi contenuti
    per la pagina.
 */
public class Home {
    /**
     * Page and element totals, 0 when the response omits them.
     */
    public int pages;
    public int elements;

    // Memorizziamo i blocchi della pagina home
    public List<Block> blocks;

    /**
     * Costruttore della classe
     *
     * @param json L'obiettivo di questa classe sarà quello di costruire i blocchi con i rispettivi contenuti per la pagina.
     *             Il contenuto dei blocchi cambia a seconda di quello che viene acquisito dall'oggetto
     */
    public Home(JSONObject json) {
        try {
            pages = 0;

            // With null JSON, blocks stays null, not empty; callers must handle that.
            if(json == null) {
                return;
            }

            blocks = new ArrayList<>();
            JSONArray objects = json.optJSONArray("objects");

            if(objects != null && objects.length() > 0) {
                for (int i = 0; i < objects.length(); i++) {
                    Block block = new Block(objects.getJSONObject(i));

                    // Se il blocco è supportato possiamo aggiungerlo alla lista dei Blocks
                    if(BlockFragment.isSupported(block)) {
                        blocks.add(block);
                    }
                }
            }

            if(json.has("pages")) {
                pages = json.optInt("pages", 0);
            }

            if (json.has("elements")) {
                elements = json.optInt("elements", 0);
            }
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int getPages() {
        return pages;
    }

    public int getElements() {
        return elements;
    }

    // Rilancia l'eccezione senza doverla dichiarare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
