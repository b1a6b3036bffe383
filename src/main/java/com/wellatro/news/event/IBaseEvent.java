package com.wellatro.news.event;

/** An event that the app posts on its EventBus. */
public interface IBaseEvent {
}
