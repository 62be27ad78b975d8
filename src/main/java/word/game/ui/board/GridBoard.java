/*
 * Lays out a puzzle's cells as pooled Cell actors, keyed by column and row, and routes taps on
 * them. setPuzzle stores the puzzle, screen and available size and builds the cells; clearBoard
 * returns cells and words to their pools and drops the attached overlay actors. One shared
 * listener handles every cell: while selecting, a tap on an empty cell picks it for a hint and a
 * tap on a filled or checked cell shakes it; otherwise, taps open share links for solved words.
 * The highlighted array is shared scratch that several methods overwrite and return, so a caller
 * holding it sees it change on the next call.
 */
package word.game.ui.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import word.game.screens.GameScreen;
import word.game.pool.ObjectPools.CellPool;
import word.game.pool.ObjectPools.StatePool;
import word.game.pool.ObjectPools.WordPool;
import word.game.puzzle.Direction;
import word.game.puzzle.Puzzle;
import word.game.puzzle.PuzzleCell;
import word.game.puzzle.PuzzleWord;
import word.game.resources.Strings;
import word.game.config.GameConfig;
import word.game.config.Palette;

public class GridBoard extends Group {

  /**
   * Keyed by cellKey(column, row); see getCell.
   */
  private final Map<Integer, Cell> cells = new HashMap<Integer, Cell>();
  /**
   * Overwritten by the tap handler, getCheckedCells, takeEmptyCells and hintOne, and read by
   * confirmSelected; the same instance is returned to callers.
   */
  private final Array<Cell> highlighted = new Array<Cell>();
  public ScoreLabel scoreLabel;
  public LevelTransition transition;
  public HintAction hintAction;
  public ResultPanel resultPanel;
  /**
   * Set from outside through setSelecting; cleared when a cell is picked and by clearBoard.
   */
  private boolean selecting;
  public GameScreen gameScreen;
  private float boardWidth, boardHeight;
  private Color boardColor, highlightColor;
  private Puzzle puzzle;
  private WrongShake shakeAction;
  private final Array<Cell> emptyCells = new Array<Cell>();
  /**
   * A single listener instance is shared by every cell; attachListener adds it at most once per
   * cell.
   */
  InputListener cellListener = new InputListener() {
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      // The touch lands on a child of a Cell, so its parent is cast to Cell; a listener hit on any
      // other structure would throw ClassCastException.
      Cell cell = (Cell) event.getTarget().getParent();
      if (selecting) {
        int state = cell.puzzleCell.getType();
        // Types 1 and 2 are the states isSolved counts as done, so tapping them only shakes.
        if (state == 1 || state == 2) {
          shakeCell(cell);
        } else {
          switch (state) {
            case 0:
              highlighted.clear();
              highlighted.add(cell);
              selecting = false;
              Color color = Palette.colorRocketGlow;
              // The alpha is written into the Palette Color object itself, so the change stays for
              // every later reader of colorRocketGlow.
              color.a = Palette.shadowColor(gameScreen.gameState.levelState.index).a;
              cell.setShadeColor(color);
              // Handed to useHintCharge to run later. When it runs, it locks input on the whole
              // stage and starts the match-hint animation with the picked cell as anchor.
              Runnable onFingerHintHidden = new Runnable() {
                @Override
                public void run() {
                  GridBoard.this.getStage().getRoot().setTouchable(Touchable.disabled);
                  gameScreen.showMatchHints(highlighted, cell);
                }
              };
              gameScreen.useHintCharge(onFingerHintHidden);
              break;
            default:
              break;
          }
        }
      } else {
        // Outside selection mode, taps do something only when a dictionary exists for the current
        // language code.
        boolean hasDictionary = Strings.dictionaries.containsKey(Strings.current.code);
        if (hasDictionary)
          showWordDefinition(cell.puzzleCell);
      }
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      // Returning true claims the touch, so scene2d delivers the matching touchUp here; with
      // false, touchUp would never fire.
      return true;
    }
  };

  public GridBoard() {
    new Random();
  }

  /**
   * clearWords reads puzzle, so setPuzzle must have run before this is called.
   */
  public void clearBoard() {
    clearCells();
    clearWords();
    if (transition != null) {
      transition.remove();
      transition = null;
    }
    if (resultPanel != null) {
      resultPanel.remove();
      resultPanel = null;
    }
    if (scoreLabel != null) {
      scoreLabel.remove();
      scoreLabel = null;
    }
    if (hintAction != null) {
      hintAction.remove();
      hintAction = null;
    }
    selecting = false;
  }

  private void shakeCell(Cell cell) {
    // One shake action is created lazily and shared by all cells.
    if (shakeAction == null) {
      shakeAction = new WrongShake();
    }
    // A shake still running on another cell stops there and puts its rotation back.
    if (shakeAction.getActor() != null) {
      shakeAction.getActor().setRotation(0);
      shakeAction.getActor().removeAction(shakeAction);
    }
    // reset() rebuilds the five rotation steps, and zero rotation makes the shake start upright.
    shakeAction.reset();
    cell.setRotation(0);
    cell.addAction(shakeAction);
  }

  /**
   * Fills and returns the shared emptyCells field, so earlier results are replaced.
   */
  private Array<Cell> collectEmptyCells() {
    emptyCells.clear();
    for (Integer key : cells.keySet()) {
      Cell cell = cells.get(key);
      if (cell.puzzleCell.getType() == 0)
        emptyCells.add(cell);
    }
    return emptyCells;
  }

  /**
   * Null entries in the puzzle grid get no cell. Outer index i sets x and inner index j sets y,
   * but the map key comes from the puzzle cell's own column and row. The group is then sized to
   * columns × rows cells.
   */
  private void buildCells() {
    cells.clear();
    PuzzleCell pcc[][] = puzzle.getCells();
    float nx = puzzle.columns;
    float ny = puzzle.rows;
    // Colors set through setBoardColor and setHighlightColor are read by setup here, so they must
    // be set before setPuzzle.
    float cellSize = computeCellSize();
    for (int i = 0; i < pcc.length; i++) {
      for (int j = 0; j < pcc[i].length; j++) {
        PuzzleCell pc = pcc[i][j];
        if (pc != null) {
          Cell cell = CellPool.obtain();
          cell.setup(cellSize, pc, boardColor, highlightColor, gameScreen.game.assets, this);
          cell.setX(i * cellSize);
          cell.setY(j * cellSize);
          cells.put(cellKey(pc.getColumn(), pc.getRow()), cell);
          attachListener(cell);
          addActor(cell);
        }
      }
    }
    setWidth(nx * cellSize);
    setHeight(ny * cellSize);
  }

  /**
   * Takes the smaller of width/columns and height/rows, capped at 15% of the board width. E.g.
   * 600×400 with 10 columns and 5 rows gives min(60, 80) = 60 against a cap of 90, so 60. A 3×3
   * grid on 600×600 gives 200, capped to 90.
   */
  private float computeCellSize() {
    float nx = puzzle.columns;
    float ny = puzzle.rows;
    return Math.min(
            boardWidth / nx >= boardHeight / ny ?
                    boardHeight / ny : boardWidth / nx,
            boardWidth * .15f);
  }


  // x goes into the bits above the lowest 8, y into the lowest 8
  private int cellKey(int x, int y) {
    // Keys stay unique only for y from 0 to 255; e.g. x=3, y=5 gives 3·256+5 = 773.
    return x << 8 | y;
  }

  private void attachListener(Cell cell) {
    // A cell whose action field is already set keeps its listener, so pooled cells do not collect
    // duplicates.
    if (cell.action == null)
      cell.addListener(cell.action = cellListener);
  }

  /**
   * The sizes are stored before buildCells because computeCellSize reads them.
   */
  public void setPuzzle(Puzzle puzzle, GameScreen gameController, float boardWidth, float boardHeight) {
    this.puzzle = puzzle;
    this.gameScreen = gameController;
    this.boardWidth = boardWidth;
    this.boardHeight = boardHeight;
    buildCells();
  }

  private void showWordDefinition(PuzzleCell pc) {
    // The across word wins; the down word is only shared when the across word is missing or
    // unsolved.
    PuzzleWord across = pc.across;
    if (across != null && across.solved)
      gameScreen.onShareLinks(new String[]{across.word});
    else {
      PuzzleWord down = pc.down;
      if (down != null && down.solved)
        gameScreen.onShareLinks(new String[]{down.word});
    }
  }

  /**
   * ACROSS steps x to the right; DOWN steps y downward from puzzleWord.y. E.g. a DOWN word at
   * (2,7) of length 3 gives (2,7), (2,6), (2,5). A missing cell adds null. This returns a new
   * array, not highlighted.
   */
  public Array<Cell> getWordCells(PuzzleWord puzzleWord) {
    Array<Cell> result = new Array<Cell>();
    for (int i = 0; i < puzzleWord.word.length(); i++) {
      Direction d = puzzleWord.direction;
      int x = d == Direction.ACROSS ? puzzleWord.x + i : 0;
      x = d == Direction.DOWN ? puzzleWord.x : x;
      int y = d == Direction.DOWN ? puzzleWord.y - i : 0;
      y = d == Direction.ACROSS ? puzzleWord.y : y;
      result.add(getCell(x, y));
    }
    return result;
  }

  /**
   * With filledOnly, every cell must be type 1; otherwise type 2 also counts. A board with no
   * cells counts as solved.
   */
  public boolean isSolved(boolean filledOnly) {
    for (Integer key : cells.keySet()) {
      Cell cell = cells.get(key);
      int state = cell.puzzleCell.getType();
      if (filledOnly) {
        if (state != 1)
          return false;
      } else
        if (!(state == 1 || state == 2))
          return false;
    }
    return true;
  }

  /**
   * Each cell is detached and both objects are reset before they go back to their pools.
   */
  public void clearCells() {
    for (Integer key : cells.keySet()) {
      Cell cell = cells.get(key);
      cell.remove();
      cell.puzzleCell.reset();
      cell.reset();
      StatePool.free(cell.puzzleCell);
      CellPool.free(cell);
    }
    cells.clear();
  }

  public void clearWords() {
    for (PuzzleWord puzzleWord : puzzle.getWords(true)) {
      puzzleWord.reset();
      WordPool.free(puzzleWord);
    }
  }

  /**
   * Marks whatever highlighted holds at the moment as type 1.
   */
  public void confirmSelected() {
    for (int i = 0; i < highlighted.size; i++) {
      Cell cell = highlighted.get(i);
      cell.puzzleCell.setType(1);
      cell.refreshVisuals();
      cell.showBurst(null);
    }
  }

  public Cell getCell(int x, int y) {
    return cells.get(cellKey(x, y));
  }

  public void setSelecting(boolean b) {
    selecting = b;
  }

  /**
   * Replaces highlighted's contents with the type-2 cells.
   */
  public Array<Cell> getCheckedCells() {
    highlighted.clear();
    for (Integer key : cells.keySet()) {
      Cell cell = cells.get(key);
      int state = cell.puzzleCell.getType();
      if (state == 2) {
        highlighted.add(cell);
      }
    }
    return highlighted;
  }

  /**
   * Without avoid, this returns a random empty cell. With avoid, it returns the first non-avoid
   * cell after a shuffle. It returns null when there is no empty cell or when avoid is the only
   * one.
   */
  public Cell findHintCell(Cell avoid) {
    collectEmptyCells();
    if (emptyCells.size > 0) {
      if (avoid == null)
        return emptyCells.random();
      else {
        emptyCells.shuffle();
        for (Cell cell : emptyCells) {
          if (!cell.equals(avoid))
            return cell;
        }
      }
    }
    return null;
  }

  //assign highlights but not colors
  public Array<Cell> takeEmptyCells(int count) {
    highlighted.clear();
    collectEmptyCells();
    if (emptyCells.size > 0) {
      emptyCells.shuffle();
      int c = Math.min(count, emptyCells.size);
      for (int i = 0; i < c; i++) {
        highlighted.add(emptyCells.get(i));
      }
    }
    return highlighted;
  }

  /**
   * The result can be smaller than the configured count. With no empty cells it is 0 and no
   * animation starts.
   */
  public int revealLetters(Actor anchor, int levelIndex) {
    int count = GameConfig.gridSizeFor(levelIndex);
    takeEmptyCells(count);
    if (highlighted.size > 0) {
      gameScreen.showMatchHints(highlighted, anchor);
    }
    return highlighted.size;
  }

  /**
   * Returns null, with highlighted untouched, when no empty cell exists.
   */
  public Cell hintOne(Actor anchor) {
    Cell cell = findHintCell(null);
    if (cell != null) {
      highlighted.clear();
      highlighted.add(cell);
      gameScreen.showMatchHints(highlighted, anchor);
    }
    return cell;
  }

  /**
   * The color only reaches cells through setup in buildCells, so cells already built keep their
   * old color, and the group's own tint is kept white.
   */
  public void setBoardColor(Color color) {
    boardColor = color;
    super.setColor(Color.WHITE);
  }

  public void setHighlightColor(Color color) {
    this.highlightColor = color;
  }

  /**
   * Rotations of −10, +20, −20, +20 and −10 degrees sum to zero, so the cell ends where it
   * started, after 0.8 s in total.
   */
  static class WrongShake extends SequenceAction {
    private final Action shakeStart = Actions.rotateBy(-10f, .1f);
    private final Action shakeLeft = Actions.rotateBy(20f, .2f);
    private final Action shakeRight = Actions.rotateBy(-20f, .2f);
    private final Action shakeBack = Actions.rotateBy(20f, .2f);
    private final Action shakeEnd = Actions.rotateBy(-10f, .1f);

    @Override
    public void reset() {
      // super.reset() clears the step list. A new WrongShake has no steps until reset() runs,
      // which shakeCell calls before each use.
      super.reset();
      shakeStart.reset();
      shakeLeft.reset();
      shakeRight.reset();
      shakeBack.reset();
      shakeEnd.reset();

      addAction(shakeStart);
      addAction(shakeLeft);
      addAction(shakeRight);
      addAction(shakeBack);
      addAction(shakeEnd);
    }
  }
}
