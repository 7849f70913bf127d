package com.talrinor.remoting.example;

/**
 * The example's service interface.
 */
public interface Calculator {
	int add(int a, int b);

	/** Throws ArithmeticException when b is 0. */
	int divide(int a, int b);
}
