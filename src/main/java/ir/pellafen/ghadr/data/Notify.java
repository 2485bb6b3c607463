/*
 * Holds one notification's id, title, message and link; two notifications are equal when their ids
 * match.
 */
package ir.pellafen.ghadr.data;

public class Notify {
    public long id;
    public String title;
    public String message;
    public String link;

    public Notify(long id, String title, String message, String link) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.link = link;
    }
    
    @Override
    public boolean equals(Object o) {
        return this.id == ((Notify)o).id;
    }

}
