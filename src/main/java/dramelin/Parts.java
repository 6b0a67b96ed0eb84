/*
 * Three enum constants naming parts, with ordinals 0 to 2 in declaration order.
 */
package dramelin;

public enum Parts {
	part1, part2, part3;
}
