package com.sylavo.tfam.kindred;

public final class KindredHelper {
}
