// The input and output files of a compression run (the app's own helper, in the package the
// video compression service names).
package com.github.hiteshsondhi88.libffmpeg;

import java.io.File;

public class FileIO {

    private final File input;
    private final File output;

    public FileIO(File input, File output) {
        this.input = input;
        this.output = output;
    }

    public String getInputPath() {
        return input.getAbsolutePath();
    }

    public String getOutputPath() {
        return output.getAbsolutePath();
    }

    public File getOutput() {
        return output;
    }
}
