package word.game.ui.bonus;

import c.a.a.y.a.e_2;
import c.a.a.y.a.k.f_2;
import c.a.a.y.a.l.l;

import word.game.action.ScreenActions;
import word.game.config.BoardRules;
import word.game.config.GameConfig;
import word.game.data.AssetPaths;
import word.game.assets.Textures;
import word.game.loading.GameContext;
import word.game.screens.GameScreen;

public class BonusRowPanel extends e_2 {

	public BonusDisplay bonusIcon;
	public f_2 contextLabel, nextLabel;
	public BonusBoard board;
	/** The same coin board, under the name the shop uses. */
	public BonusBoard coinPanel;

	public BonusRowPanel(final GameContext context, float width) {
		super();

		final AssetPaths loader = context.game.assets;

		h1(width);
		// Row height is the board background height times 1.8 in portrait and 2 otherwise.
		P0(Textures.boardBackground.o * (ScreenActions.isPortrait() ? 1.8f : 2f));

		// The bonus icon and the context button are only built when the context is a GameScreen.
		if (context instanceof GameScreen) {
			bonusIcon = new BonusDisplay(loader);

			bonusIcon.j1((i0() - bonusIcon.i0()) * 0.5f);
			n1(bonusIcon);

			l contextIL = new l(Textures.contextButtonUp);
			l contextSL = new l(Textures.contextButtonDown);

			contextLabel = new f_2(contextIL, contextSL);
			contextLabel.i1(0);
			contextLabel.j1((i0() - contextLabel.i0()) * 0.5f);
			n1(contextLabel);

			contextLabel.W(((GameScreen) context).contextListener);
		}

		board = new BonusBoard(context);
		coinPanel = board;
		board.i1(width - board.s0());
		board.j1((i0() - board.i0()) * 0.5f);
		n1(board);

		// The next button is shown when purchases are on or more than one locale setting exists.
		if (BoardRules.anyFlag(context.game.purchases != null && context.game.purchases.isEnabled(), GameConfig.localeConfigs.size() > 1)) {
			l nextIL = new l(Textures.nextButtonUp);
			l nextSL = new l(Textures.nextButtonDown);

			nextLabel = new f_2(nextIL, nextSL);
			n1(nextLabel);
			if (contextLabel != null)
				nextLabel.i1(contextLabel.t0() + contextLabel.s0() * 1.2f);
			else
				nextLabel.i1(0f);
			nextLabel.j1((i0() - nextLabel.i0()) * 0.5f);
		}

		if (bonusIcon != null) {
			float boardWidth = board.s0();

			// The icon width matches the board width and sits one board width to the left of the
			// board.
			float bonusX = board.t0() - boardWidth;

			bonusIcon.h1(boardWidth); bonusIcon.i1(bonusX);

			bonusIcon.update(0, null);
		}
	}

	public void addContinueListener(c.a.a.y.a.l.c_2 listener) {
		if (nextLabel != null)
			nextLabel.W(listener);
	}

}
