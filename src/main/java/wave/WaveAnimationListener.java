package wave;

/**
 * 波浪主题动画的监听者（标记接口）。
 */
public interface WaveAnimationListener {
}
