// Stand-in for BlurView's RenderEffect algorithm (eightbitlab.com.blurview), which no registry serves;
// the stand-in BlurView draws no blur.
package eightbitlab.com.blurview;

public class RenderEffectBlur implements BlurAlgorithm {
}
