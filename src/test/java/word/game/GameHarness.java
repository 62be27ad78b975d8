package word.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import word.game.config.GameConfig;
import word.game.loading.GameContext;
import word.game.resources.Strings;
import word.game.screens.GameScreen;
import word.game.screens.TitleScreen;
import word.game.services.Network;
import word.game.stubs.DesktopAds;
import word.game.stubs.DesktopBilling;
import word.game.stubs.DesktopConnectivity;
import word.game.stubs.DesktopLinks;
import word.game.stubs.FileDictionary;

/**
 * Runs the real game under the headless backend, with a mocked GL, its own preferences folder
 * and the desktop stand-ins, and drives it frame by frame from the test thread.
 */
public class GameHarness {

    public final Game game;
    /** Whether the ads say a video can be offered. */
    public boolean videoEnabled = true;
    public final DesktopAds ads = new DesktopAds() {
        @Override
        public boolean isVideoEnabled() {
            return videoEnabled;
        }
    };
    public final DesktopBilling billing = new DesktopBilling();
    public final DesktopConnectivity connectivity = new DesktopConnectivity();
    public final String prefsDir;

    public GameHarness(String prefsDir) {
        this.prefsDir = prefsDir;
        // The GL is set before the game is created, since create() compiles shaders against it.
        Gdx.gl = Gdx.gl20 = mockGl();
        // Every configured locale gets a dictionary, so Strings can answer for whichever language
        // the save selects.
        for (String code : GameConfig.localeConfigs.keySet()) Strings.dictionaries.put(code, new FileDictionary(code));
        Network.connectivity = connectivity;
        DesktopLinks links = new DesktopLinks();
        game = new Game(ads, billing, links, links, "1.0");
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // With -1 the backend renders no frames of its own, so only step() drives the game.
        config.updatesPerSecond = -1;
        config.preferencesDirectory = prefsDir;
        // The backend's thread only creates the game; the test thread then renders its frames.
        new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                // The screen reports the world size, the same size passed to resize below.
                Gdx.graphics = new MockGraphics() {
                    @Override
                    public int getWidth() {
                        return (int) GameContext.WORLD_WIDTH;
                    }

                    @Override
                    public int getHeight() {
                        return (int) GameContext.WORLD_HEIGHT;
                    }
                };
                game.create();
            }
        }, config) {
            {
                try {
                    mainLoopThread.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        game.resize((int) GameContext.WORLD_WIDTH, (int) GameContext.WORLD_HEIGHT);
        // Matches the 1/30 s that step() passes to render, so code that reads
        // Gdx.graphics.getDeltaTime() moves at the same pace.
        frameTime(1 / 30f);
    }

    /** The frame time a running backend reports; animations timed by it move on. */
    private static void frameTime(float seconds) {
        try {
            // deltaTime is a private field of MockGraphics, so it is set through reflection.
            java.lang.reflect.Field delta = MockGraphics.class
                    .getDeclaredField("deltaTime");
            delta.setAccessible(true);
            delta.setFloat(Gdx.graphics, seconds);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh game with an empty save. */
    public static GameHarness fresh() {
        // nanoTime gives each harness its own folder. delete() looks for it under the user's home
        // folder.
        String dir = ".wordgame-test-" + System.nanoTime() + "/";
        return new GameHarness(dir);
    }

    public static GL20 mockGl() {
        GL20 gl = mock(GL20.class);
        // Shaders and programs get the id 1, and their compile and link status is written as 1
        // (GL_TRUE), so shader programs count as built. Other GL calls return Mockito's defaults.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl)
                .glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl)
                .glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        return gl;
    }

    public GameContext screen() {
        return (GameContext) game.getScreen();
    }

    /** Renders frames covering the given time. */
    public void step(float seconds) {
        // Frames of 1/30 s, so step(1) renders about 30 frames. Float rounding in t can add one
        // frame to the count.
        for (float t = 0; t < seconds; t += 1 / 30f) screen().render(1 / 30f);
    }

    /** Renders until the screen is of the given type. */
    public <T> T until(Class<T> type) {
        // Gives up after 3000 frames, which is 100 seconds. If the screen is then of another type,
        // cast throws ClassCastException.
        for (int frame = 0; frame < 3000 && !type.isInstance(game.getScreen()); frame++) step(1 / 30f);
        return type.cast(game.getScreen());
    }

    /** From the start to a level on the game screen, its entry animation done. */
    public GameScreen play() {
        until(TitleScreen.class);
        tap(find(screen().stage.getRoot(), Strings.text("play")));
        GameScreen screen = until(GameScreen.class);
        // Two seconds let the level's entry animation finish.
        step(2);
        return screen;
    }

    /** Touches the middle of the actor and lifts the finger there. */
    public void tap(Actor actor) {
        Vector2 point = toScreen(actor);
        // Pointer 0, with button 0 on both down and up.
        screen().stage.touchDown((int) point.x, (int) point.y, 0, 0);
        screen().stage.touchUp((int) point.x, (int) point.y, 0, 0);
        step(0.1f);
    }

    /** Drags across the wheel's letters of the word, as a finger would. */
    public void spell(GameScreen screen, String word) {
        java.util.List<Actor> used = new java.util.ArrayList<>();
        Stage stage = screen.stage;
        for (int i = 0; i < word.length(); i++) {
            for (Actor letter : screen.letterBoard.cellGroup.getChildren()) {
                // Letters are matched by actor name, and each tile is used once, so a repeated
                // letter goes to a second tile. A letter with no free tile is skipped. If it is
                // the first or last letter, there is no touchDown or no touchUp.
                if (letter.getName().equals(String.valueOf(word.charAt(i))) && !used.contains(letter)) {
                    used.add(letter);
                    Vector2 point = toScreen(letter);
                    if (i == 0) stage.touchDown((int) point.x, (int) point.y, 0, 0);
                    else stage.touchDragged((int) point.x, (int) point.y, 0);
                    if (i == word.length() - 1) stage.touchUp((int) point.x, (int) point.y, 0, 0);
                    break;
                }
            }
        }
        step(0.1f);
    }

    Vector2 toScreen(Actor actor) {
        // The actor's centre, taken to stage coordinates and then to screen coordinates, which is
        // what the stage's touch methods take.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return screen().stage.stageToScreenCoordinates(point);
    }

    /** The first label in the tree under the group that shows the text. */
    public static Label find(Group group, String text) {
        // Depth-first, in child order: a label comes before the children of later siblings.
        for (Actor child : group.getChildren()) {
            if (child instanceof Label && ((Label) child).getText().toString().equals(text))
                return (Label) child;
            if (child instanceof Group) {
                Label found = find((Group) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first actor of the type in the tree under the group. */
    public static <T> T first(Group group, Class<T> type) {
        // Depth-first, in child order; the group itself is not tested.
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Group) {
                T found = first((Group) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Removes the preferences folder. */
    public void delete() {
        // Only the files directly inside the folder are removed before the folder itself.
        File dir = new File(System.getProperty("user.home"), prefsDir);
        File[] files = dir.listFiles();
        if (files != null) for (File file : files) file.delete();
        dir.delete();
    }
}
