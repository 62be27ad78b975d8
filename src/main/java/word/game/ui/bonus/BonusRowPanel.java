/*
 * Lays out one row of the bonus area, with all children centred vertically. On a GameScreen a
 * bonus display and a context button are added. The BonusBoard always sits against the right edge,
 * and a next button is added when its condition holds. Row height is the board background's
 * original height times 1.8 in portrait, or 2 otherwise.
 */
package word.game.ui.bonus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import word.game.action.ScreenActions;
import word.game.config.BoardRules;
import word.game.config.GameConfig;
import word.game.data.AssetPaths;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.screens.GameScreen;

public class BonusRowPanel extends Group {

	public BonusDisplay bonusDisplay;
	public ImageButton contextButton, nextButton;
	public BonusBoard board;

	public BonusRowPanel(final GameContext context, float width) {
		super();

		final AssetPaths loader = context.game.assets;

		setWidth(width);
		setHeight(Textures.boardBackground.originalHeight * (ScreenActions.isPortrait() ? 1.8f : 2f));

		if (context instanceof GameScreen) {
			bonusDisplay = new BonusDisplay(loader);

			bonusDisplay.setY((getHeight() - bonusDisplay.getHeight()) * 0.5f);
			addActor(bonusDisplay);

			contextButton = new ImageButton(new TextureRegionDrawable(Textures.contextButtonUp), new TextureRegionDrawable(Textures.contextButtonDown));
			contextButton.setX(0);
			contextButton.setY((getHeight() - contextButton.getHeight()) * 0.5f);
			addActor(contextButton);

			// The cast relies on the instanceof check above.
			contextButton.addListener(((GameScreen) context).contextListener);
		}

		board = new BonusBoard(context);
		board.setX(width - board.getWidth());
		board.setY((getHeight() - board.getHeight()) * 0.5f);
		addActor(board);

		// The next button is shown when ads are on or more than one locale setting exists.
		if (BoardRules.anyFlag(context.game.ads != null && context.game.ads.isEnabled(), GameConfig.localeConfigs.size() > 1)) {
			nextButton = new ImageButton(new TextureRegionDrawable(Textures.nextButtonUp), new TextureRegionDrawable(Textures.nextButtonDown));
			addActor(nextButton);
			// Placed after the context button with a gap of 0.2 of that button's width, or at the
			// left edge when there is no context button.
			if (contextButton != null)
				nextButton.setX(contextButton.getX() + contextButton.getWidth() * 1.2f);
			else
				nextButton.setX(0f);
			nextButton.setY((getHeight() - nextButton.getHeight()) * 0.5f);
		}

		if (bonusDisplay != null) {
			// The display takes the board's width and sits directly to its left, so its x is the
			// board's x minus that width. Calling update(0, null) sets its starting state.
			float boardWidth = board.getWidth();

			float bonusX = board.getX() - boardWidth;

			bonusDisplay.setWidth(boardWidth); bonusDisplay.setX(bonusX);

			bonusDisplay.update(0, null);
		}
	}

	/**
	 * Does nothing when no next button was created.
	 */
	public void addContinueListener(ChangeListener listener) {
		if (nextButton != null)
			nextButton.addListener(listener);
	}

}
