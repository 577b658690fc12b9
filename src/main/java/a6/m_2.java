package a6;

/**
 * Preset 7.
 */
public final class m_2 extends p_2 {
}
