package unnamed;

/**
 * One entry of the top-up list: its title (the row's name), the SMS text or card message, and the
 * SMS number or card provider it goes to.
 */
public final class CardInfo extends Entry
{

    public CardInfo(String title, String message, String address)
    {
        this.title = title;
        this.message = message;
        this.address = address;
        // name is the row's text, so the row shows the title.
        name = title;
    }

    public String title;
    public String message;
    public String address;
}
