package com.allelin.blueprintstructures;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;

/** Starts the host the README's start uses, with this mod, over a game folder. */
abstract class Game {
    /**
     * Each test gets its own empty game folder.
     */
    @TempDir
    File dir;
    Main game;

    @BeforeEach
    void startGame() throws Exception {
        game = start(dir);
    }

    /**
     * Extra options follow the four fixed arguments. For example, "--no-cheats" lands in args[4].
     */
    static Main start(File gameDir, String... options) throws Exception {
        String[] args = new String[4 + options.length];
        args[0] = "--mod";
        args[1] = StructureBlueprints.class.getName();
        args[2] = "--gameDir";
        args[3] = gameDir.getPath();
        System.arraycopy(options, 0, args, 4, options.length);
        return Main.start(args);
    }

    /** Does each action in turn and returns all they printed. */
    static String play(Main game, String... actions) {
        StringBuilder out = new StringBuilder();
        // The output is joined in the order the actions ran.
        for (String action : actions) out.append(game.act(action));
        return out.toString();
    }
}
