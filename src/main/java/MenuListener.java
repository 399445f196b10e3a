/**
 * What a ScrollMenu tells its owner.
 */
public interface MenuListener
{
    /**
     * Fire on the selected row.
     */
    void onScreenEnter(ScrollMenu menu);

    /**
     * Left or right changed the selected row's label.
     */
    void onScreenAction(ScrollMenu menu);

    /**
     * A soft key.
     */
    void onScreenChanged(ScrollMenu menu);

    /**
     * The transition that startTransition began is over.
     */
    void onScreenExit(ScrollMenu menu);
}
