/*
 * Rewrites each archive named on the command line in place: every argument maps to itself as both
 * input and output, and one processor built from the default configuration transforms the whole
 * set while keeping previous timestamps.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.*;
import java.io.File;
import java.util.stream.*;

/** Run from aapt.sh: java -cp JETIFIER_CLASSPATH Jetify.java X.aar... rewrites each AAR/JAR in place from android.support to androidx. */
class Jetify {
  public static void main(String[] a) {
    Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null,
        TimestampsPolicy.Companion.getKEEP_PREVIOUS())
      .transform2(Stream.of(a).map(f -> new FileMapping(new File(f), new File(f))).collect(Collectors.toSet()), false, false);
  }
}
