/*
 * Holds one advertisement's id, link and image address; equality compares ids alone, and
 * getRandomAdv picks one at random from the stored list.
 */
package ir.pellafen.ghadr.data;

import android.content.Context;

import ir.pellafen.ghadr.settings.Settings;

import java.util.ArrayList;
import java.util.Random;

public class Adv {
    public long id;
    public String link;
    public String img_url;

    public Adv(long id, String link, String img_url) {
        this.id = id;
        this.link = link;
        this.img_url = img_url;
    }

    @Override
    public boolean equals(Object o) {
        return this.id == ((Adv) o).id;
    }

    public static Adv getRandomAdv(Context context) {
        ArrayList<Adv> advs = Settings.getAdvs(context);
        // An empty list makes nextInt(0) throw IllegalArgumentException.
        return advs.get(new Random().nextInt(advs.size()));
    }

}
