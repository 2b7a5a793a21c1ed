package unnamed;

import main.GameCanvas;

/**
 * The forum prompt was accepted: the garden opens the forum's page, and the game ends.
 */
final class ForumOpenAction
    implements Action
{

    ForumOpenAction(ForumPromptAction forumPrompt)
    {
        prompt = forumPrompt;
    }

    public final void perform()
    {
        GameCanvas.closeMenu();
        // The menu closes before the page is opened through the prompt's screen.
        prompt.farm.garden.openUrl(FORUM_URL);
    }

    private static final String FORUM_URL = "http://www.gameportal.example/forum";
    private final ForumPromptAction prompt;
}
